/*
 * End-icon behavior for a TextInputLayout that toggles password masking on its EditText. The field
 * arrives through setEditText, and the getters expose the icon, content description and one shared
 * click listener. Each click flips the transformation method and keeps the caret. The icon state
 * is refreshed after clicks, text changes and attaching the field. Until setEditText is called,
 * editText is null and the click, mask and hidden checks do nothing or report not hidden.
 */
package app.passwordtoggle;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.resources.DrawableIds;
import app.resources.StringIds;

public class PasswordToggleDelegate extends EndIconDelegate {

    /**
     * Kept in one field so getEndIconClickListener returns the same listener instance on every
     * call.
     */
    public final View.OnClickListener onIconClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onToggleClicked(view);
                }
            };

    public EditText editText;

    /**
     * Default eye drawable. The constructor overrides it only when given a nonzero resource id.
     */
    public int passwordIconRes = DrawableIds.design_password_eye;

    public PasswordToggleDelegate(TextInputLayout textInputLayout, int passwordIconRes) {
        super(textInputLayout);

        if (passwordIconRes != 0) {
            this.passwordIconRes = passwordIconRes;
        }
    }

    /**
     * True only when the field is non-null and its input type equals one of the four password
     * variation constants exactly.
     */
    public static boolean isPasswordEditText(EditText editText) {
        return editText != null
                && (editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                        || editText.getInputType() == InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    private void onToggleClicked(View view) {
        if (editText == null) {
            return;
        }

        // The caret is saved because changing the transformation method can reset the selection;
        // getSelectionEnd gives -1 when there is none, and that is not restored.
        final int selectionEnd = editText.getSelectionEnd();

        // hasPasswordTransformation is true while the text is masked. This branch
        // clears it and the other sets it, so each click flips the state.
        if (hasPasswordTransformation()) {
            editText.setTransformationMethod(null);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        if (selectionEnd >= 0) {
            editText.setSelection(selectionEnd);
        }

        refreshIconState();
    }

    @Override
    public void setEditText(EditText editText) {
        this.editText = editText;
        refreshIconState();
    }

    @Override
    public void hidePasswordIfNeeded() {
        // Masks only fields whose input type matches a password variation, whereas maskPassword
        // masks any attached field.
        if (isPasswordEditText(editText)) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void maskPassword() {
        if (editText != null) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public boolean isPasswordHidden() {
        return hasPasswordTransformation();
    }

    /**
     * Masked means the current transformation is a PasswordTransformationMethod; a null field
     * counts as not hidden.
     */
    public final boolean hasPasswordTransformation() {
        return editText != null
                && editText.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshIconState();
    }

    @Override
    public int getIconContentDescriptionRes() {
        return StringIds.password_toggle_content_description;
    }

    @Override
    public int getIconRes() {
        return passwordIconRes;
    }

    @Override
    public View.OnClickListener getEndIconClickListener() {
        return onIconClickListener;
    }

    @Override
    public boolean isCheckable() {
        return true;
    }
}
