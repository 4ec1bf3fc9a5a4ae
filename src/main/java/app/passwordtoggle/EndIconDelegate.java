package app.passwordtoggle;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Behaviour of a TextInputLayout's end icon: which icon it shows, what a click on it does, and how
 * it follows the attached EditText.
 */
public abstract class EndIconDelegate {
    public final TextInputLayout textInputLayout;

    public EndIconDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    public abstract void setEditText(EditText editText);

    public abstract void hidePasswordIfNeeded();

    public abstract void maskPassword();

    public abstract boolean isPasswordHidden();

    public abstract void onTextChanged(CharSequence s, int start, int before, int count);

    public abstract int getIconContentDescriptionRes();

    public abstract int getIconRes();

    public abstract View.OnClickListener getEndIconClickListener();

    public abstract boolean isCheckable();

    /**
     * The end icon shows as activated while the text is readable.
     */
    public void refreshIconState() {
        textInputLayout.setEndIconActivated(!isPasswordHidden());
    }
}
