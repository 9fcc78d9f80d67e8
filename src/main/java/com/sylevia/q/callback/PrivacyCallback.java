/*
 * Callback reporting the user's choice as two DialogContent arrays and an all-agreed flag.
 */
package com.sylevia.q.callback;

import com.sylevia.q.model.DialogContent;

public interface PrivacyCallback {

	void onChoice(
			DialogContent[] contentWithPolicies, DialogContent[] contentWithoutPolicies, boolean allDescriptionAgree);


}
