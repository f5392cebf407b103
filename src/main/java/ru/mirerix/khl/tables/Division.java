package ru.mirerix.khl.tables;

/**
 * <p>Title: Дивизионы</p>
 * <p>Description: Дивизионы</p>
 */

public enum Division
{
    /**
     * Division constants; their ordinal order follows this declaration.
     */
    Bobrov,
    Harlamov,
    Chernyshev,
    Tarasov;
}
