/*
 * Builds the VK ID SDK parameters from the app's secret key, label, launcher icon and package
 * version, and passes them to the command's transform as a Result. The steps run in order inside
 * execute. A missing key or icon stops the run early with a TechnicalFailure, so no partial set of
 * parameters is built.
 */
package ru.evtatia.sdk.auth.socialAccounts.vkId.commands

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.core.content.ContextCompat
import com.vk.api.sdk.VK
import com.vk.auth.main.VkClientAuthLibConfig
import com.vk.auth.main.VkClientLibverifyInfo
import com.vk.auth.main.VkClientUiInfo
import com.vk.superapp.core.SuperappConfig
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.socialAccounts.vkId.domain.VkIdSdkParameters
import ru.evtatia.sdk.auth.socialAccounts.vkId.repository.VkIdRepository

internal class InitVkSdkCommandExecutor<out Action>(
    private val context: Context,
    private val vkIdRepository: VkIdRepository
) : CommandExecutor<Action, InitVkSdkCommand<Action>> {

    override suspend fun execute(command: InitVkSdkCommand<Action>): Action {
        // A null key ends execute at once with Result.Fail, before any context or package lookups
        // run.
        val key = vkIdRepository.getClientSecretKey()
            ?: return command.transform(Result.Fail(TechnicalFailure()))
        val authModelData = VkClientAuthLibConfig.AuthModelData(
            key,
            VkClientLibverifyInfo.disabled(),
            true
        )

        val applicationInfo: ApplicationInfo = context.applicationInfo
        // Resolves the app label to a string; it is reused for the UI info and the user
        // agent.
        val appName: String = applicationInfo.loadLabel(context.packageManager).toString()
        // getDrawable can return null, and that case also ends with a TechnicalFailure instead of
        // building UI info without an icon.
        val icon = ContextCompat.getDrawable(context, R.mipmap.ic_launcher)
            ?: return command.transform(Result.Fail(TechnicalFailure()))

        val clientUiInfo = VkClientUiInfo(icon, "$appName")


        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // An absent versionName falls back to an empty version string, so the user agent is still
        // built.
        val version = packageInfo?.versionName ?: ""
        val userAgent = SuperappConfig.AppInfo(appName, VK.getAppId(context).toString(), version)
        // This point is reached only when both the key and the icon exist, so a success always
        // carries all three parts.
        return command.transform(
            Result.Success(
                VkIdSdkParameters(
                    authModelData = authModelData,
                    clientUiInfo = clientUiInfo,
                    userAgent = userAgent
                )
            )
        )
    }
}
