/*
 * Package-private empty layer between BaseDialogFragment and the two privacy dialogs.
 */
package com.sylevia.permission.dialog;

abstract class CommonDialogFragment extends BaseDialogFragment {


}
