package ru.vellanix.apps.khl.providers.agreement;

/**
 * Обеспечивает доступ к информации о том, принял ли пользователь лицензионное
 * соглашение
 */
public interface AgreementProvider {
	/**
	 * Once this returns true, it stays true for the life of this instance.
	 */
	boolean isAgreementAccepted();
	void acceptAgreement();
}
