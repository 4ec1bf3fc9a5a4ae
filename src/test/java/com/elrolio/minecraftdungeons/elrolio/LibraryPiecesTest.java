/*
 * Checks smaller pieces against the Robolectric application context. They cover AdPrefs defaults
 * and rewards, AesDecrypter's decoding, the user agent built by version components, the password
 * toggle on a real TextInputLayout, and the installation id store.
 */
package com.elrolio.minecraftdungeons.elrolio;

import static org.junit.Assert.*;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.unity3d.services.identifiers.installationid.PreferencesInstallationIdStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Executors;

import app.core.AdPrefs;
import app.core.AesDecrypter;
import app.libraryinfo.*;
import app.passwordtoggle.PasswordToggleDelegate;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adPrefsDefaultsAndPerPositionRewards() {
        AdPrefs prefs = new AdPrefs(context);
        // Fresh preferences give "0" for the reward unit id and false for policy acceptance.
        assertEquals("0", prefs.getAdMobReward());
        assertFalse(prefs.getAcceptPolicy());
        prefs.setEarnedReward(2);
        // A reward is stored per position: the rewarded position reads back its own number, and
        // any other position reads -1.
        assertEquals(2, prefs.getEarnedReward(2));
        assertEquals(-1, prefs.getEarnedReward(1));
    }

    @Test
    public void hexAndAesDecoding() throws Exception {
        // Each hex pair becomes one byte, so "ff" comes back as the signed byte -1.
        assertArrayEquals(new byte[]{0x4a, -1}, AesDecrypter.hexToBytes("4aff"));
        // An odd trailing digit is dropped, so three digits give one byte.
        assertEquals(1, AesDecrypter.hexToBytes("4af").length);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES");
        // Encrypts with the JDK's default AES transformation and hex-encodes in upper case, so
        // decryptHex is checked against ciphertext built outside it.
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE,
                new javax.crypto.spec.SecretKeySpec("androidStudioHex".getBytes(), "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal("hello".getBytes())) hex.append(String.format("%02X", b));
        assertEquals("hello", AesDecrypter.decryptHex(hex.toString()));
        // Bad hex does not throw; decryptHex returns the exception's message instead.
        assertEquals("For input string: \"zz\" under radix 16", AesDecrypter.decryptHex("zz"));
    }

    @Test
    public void versionComponentsMakeTheUserAgent() {
        // The runtime holds the context, two fixed name/version components, one whose version is
        // the context's package name, and the registrar's component that provides LibraryInfo.
        ComponentRuntime runtime = new ComponentRuntime(Executors.newSingleThreadExecutor(), Collections.emptyList(),
                Component.of(context, Context.class),
                LibraryComponents.fromNameAndVersion("a", "1.0"),
                LibraryComponents.fromNameAndVersion("b", "2.1"),
                LibraryComponents.versionComponentFor("pkg", Context::getPackageName),
                LibraryInfoRegistrar.versionComponent());
        String agent = runtime.get(LibraryInfo.class).getUserAgent();
        for (String part : new String[]{"a/1.0", "b/2.1", "pkg/" + context.getPackageName()}) {
            assertTrue(agent, agent.contains(part));
        }
        LibraryVersion extra = LibraryVersion.create("c", "3");
        // LibraryContext is a process-wide singleton read on every getUserAgent call, so an entry
        // added afterwards shows up, appended last after a space.
        LibraryContext.getInstance().getLibraryVersions().add(extra);
        assertTrue(runtime.get(LibraryInfo.class).getUserAgent().endsWith(" c/3"));
        // Removed again so the shared set does not leak into other tests.
        LibraryContext.getInstance().getLibraryVersions().remove(extra);
        assertEquals(kotlin.KotlinVersion.CURRENT.toString(), RuntimeVersionProvider.getRuntimeVersion());
    }

    @Test
    public void passwordToggleFlipsMaskingAndKeepsTheCursor() {
        // Material widgets need a theme that supplies their attributes, so the views are built
        // from a themed context.
        Context themed = new ContextThemeWrapper(context, R.style.AppTheme);
        TextInputLayout layout = new TextInputLayout(themed);
        EditText edit = new EditText(themed);
        layout.addView(edit);
        PasswordToggleDelegate delegate = new PasswordToggleDelegate(layout, 0);
        assertEquals("design_password_eye", context.getResources().getResourceEntryName(delegate.getIconRes()));
        layout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        // Wires the delegate's icon and click listener into a custom end icon, so performClick
        // reaches the delegate.
        layout.setEndIconDrawable(delegate.getIconRes());
        layout.setEndIconOnClickListener(delegate.getEndIconClickListener());
        delegate.setEditText(edit);
        edit.setText("secret");
        edit.setSelection(3);

        View icon = layout.findViewById(com.google.android.material.R.id.text_input_end_icon);
        // The text starts readable, so the first click masks it, leaves the icon not activated and
        // keeps the cursor at 3.
        icon.performClick();
        assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(delegate.isPasswordHidden());
        assertFalse(icon.isActivated());
        assertEquals(3, edit.getSelectionEnd());
        icon.performClick();
        assertNull(edit.getTransformationMethod());
        assertTrue(icon.isActivated());

        edit.setInputType(InputType.TYPE_CLASS_TEXT);
        // With a non-password input type, hidePasswordIfNeeded leaves the text unmasked.
        delegate.hidePasswordIfNeeded();
        assertFalse(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
        edit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edit.setTransformationMethod(null);
        // With a password variation and no transformation, hidePasswordIfNeeded masks the text.
        delegate.hidePasswordIfNeeded();
        assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void installationIdStoreIsNeverNull() {
        PreferencesInstallationIdStore store = new PreferencesInstallationIdStore(context, "unityads-installinfo", "unityads-idfi");
        assertEquals("", store.getId());
        store.setId("id-1");
        // A second store on the same file and key reads the id that the first one wrote.
        assertEquals("id-1", new PreferencesInstallationIdStore(context, "unityads-installinfo", "unityads-idfi").getId());
    }
}
