package ru.vellanix.apps.khl.screens.mastercard.fans;

/**
 * Базовый класс для моделей элементов списка поклонников.
 */
abstract class FanItem extends ItemData {
}
