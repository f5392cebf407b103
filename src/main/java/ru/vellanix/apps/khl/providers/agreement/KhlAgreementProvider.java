/*
 * Tells whether the licence agreement is accepted. The in-memory flag is checked first, then
 * completed setup via SetupHelper. Once true, the flag is never reset. acceptAgreement only sets
 * the flag in memory.
 */
package ru.vellanix.apps.khl.providers.agreement;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.vellanix.apps.khl.helpers.setup.SetupHelper;

public final class KhlAgreementProvider implements AgreementProvider {

	private final Context mContext;

	private final AtomicBoolean mAgreementAccepted;

	public KhlAgreementProvider(Context context) {
		mContext = context.getApplicationContext();
		mAgreementAccepted = new AtomicBoolean(false);
	}

	@Override
	public boolean isAgreementAccepted() {
		if (mAgreementAccepted.get()) {
			return true;
		} else {
			synchronized (mAgreementAccepted) {
				// Checked again under the lock, so setup is queried only until it first reports
				// completed.
				if (SetupHelper.isSetupCompleted(mContext)) {
					mAgreementAccepted.set(true);
					return true;
				} else {
					return false;
				}
			}
		}
	}

	@Override
	public void acceptAgreement() {
		mAgreementAccepted.set(true);
	}

}
