package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

/**
 * Способы оплаты
 */
@Data
public final class PaymentService implements Serializable {

    /**
     * Идентификатор способа оплаты через yookassa
     */
    public static final String YOOKASSA_ID = "yookassa";

    /**
     * Идентификатор
     */
    private final String id;
    /**
     * Текстовое название
     */
    private final String title;
    /**
     * Описание
     */
    private final String desc;
}
