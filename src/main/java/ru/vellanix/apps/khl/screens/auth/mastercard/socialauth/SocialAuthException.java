package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

/**
 * Marks a VK auth failure that ends the login flow.
 */
final class SocialAuthException extends Exception {}
