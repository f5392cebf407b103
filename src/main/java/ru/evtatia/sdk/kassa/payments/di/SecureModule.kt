/*
 * Builds the encryption pieces: IV and key storage over shared preferences and the context, plus
 * an encryptor and a decryptor. Both receive the key and IV as functions that query the storages,
 * not as fixed values.
 */
package ru.evtatia.sdk.kassa.payments.di

import android.content.Context
import android.content.SharedPreferences
import ru.evtatia.sdk.kassa.payments.metrics.ErrorReporter
import ru.evtatia.sdk.kassa.payments.secure.Decryptor
import ru.evtatia.sdk.kassa.payments.secure.Encryptor
import ru.evtatia.sdk.kassa.payments.secure.IvStorage
import ru.evtatia.sdk.kassa.payments.secure.KeyProvider
import ru.evtatia.sdk.kassa.payments.secure.KeyStorage

internal object SecureModule {

    @JvmStatic
    fun createEncryptor(ivStorage: IvStorage, keyStorage: KeyStorage): Encryptor =
        Encryptor({ checkNotNull(keyStorage.encryptionKey()) }, { checkNotNull(ivStorage.encryptionIv()) })

    @JvmStatic
    fun createIvStorage(sharedPreferences: SharedPreferences): IvStorage = IvStorage(sharedPreferences)

    @JvmStatic
    fun createDecryptor(ivStorage: IvStorage, keyStorage: KeyStorage): Decryptor =
        Decryptor(keyStorage::decryptionKey, ivStorage::decryptionIv)

    @JvmStatic
    fun createKeyStorage(context: Context, errorReporter: ErrorReporter): KeyStorage =
        KeyStorage(context, KeyProvider.provide(context), errorReporter)
}
