/*
 * SSO response carrying a redirect URL, exposed only through a Lombok getter, with equality and
 * toString generated.
 */
package ru.vellanix.apps.khl.model.mastercard;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public final class SsoResponse implements Serializable {

    private String redirectUrl;

}
