package ru.vellanix.apps.khl.helpers.deviceid;

/**
 * Single point for choosing the device id fragment implementation.
 */
abstract class DeviceIdFragmentFactory {

    static DeviceIdFragmentBase create() {
        // Логика фабрики на данный момент упрощается тем - что у нас есть только 1 разновидность фрагмента.
        // Поэтому возвращаем его 1 разновидность.
        return new DeviceIdFragment();
    }
}
