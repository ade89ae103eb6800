/*
 * Drives the registration screen through its views and checks form validation, backend refusals,
 * SMS code checking and resend throttling. fill() types a valid form around a chosen document.
 * toCodeScreen() also ticks the terms box and presses next until the code-entry container shows.
 * typeCode() enters four digits and presses validate. FIELDS is shared by fill() and the
 * validation loop, so the order of its entries must match the value, layout and error arrays index
 * by index. SMS sends are counted from backend output lines.
 */
package com.brateto.hd.user.tranky.equidad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brateto.hd.user.tranky.equidad.AppTest;
import com.brateto.hd.user.tranky.equidad.Backend;
import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.ui.register.RegisterActivity;
import com.brateto.hd.user.tranky.equidad.ui.welcome.WelcomeActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegisterTest extends AppTest {

    /** The seeded insured person who has no account yet. */
    private static final String DOC = "5566778899";
    /**
     * Order is name, last name, document, phone, email, password; fill's values and the validation
     * test's layouts, bad and errors arrays are indexed in parallel with it.
     */
    private static final int[] FIELDS = {R.id.nameRgistroET, R.id.lastNameRgistroET, R.id.ccRgistroET,
            R.id.celPhoneRgistroET, R.id.emailRgistroET, R.id.PassRgistroET};

    @Test
    public void registerVerifiesTheSmsCodeCreatesTheAccountAndLogsIn() {
        RegisterActivity register = toCodeScreen();
        // The code typed is the one the backend issued for DOC, so validation should succeed.
        typeCode(register, Backend.smsCode(DOC));
        waitFor(register::isFinishing);
        assertEquals(WelcomeActivity.class, next(register).getClass());
        // The stored session must name DOC, which shows the new account was also logged in.
        assertEquals(DOC, new UserAuth(RuntimeEnvironment.getApplication()).getUser().getDocumentUser());
    }

    @Test
    public void registerChecksTheFormAndTheDocument() {
        RegisterActivity register = start(RegisterActivity.class);
        // Every field is valid here, so the only check that can fail is the unticked terms box.
        fill(register, DOC);
        register.findViewById(R.id.nextBtn).performClick();
        waitForDialogWith("Debes aceptar los términos y condiciones.");
        ((CheckBox) register.findViewById(R.id.check)).setChecked(true);

        int[] layouts = {R.id.til_nameRgistroET, R.id.til_lastNameRgistroET, R.id.til_ccRgistroET,
                R.id.til_celPhoneRgistroET, R.id.til_emailRgistroET, R.id.til_PassRgistroET};
        // Each value breaks one field, e.g. "310987654" has nine digits against the ten in fill's
        // phone, "carlos@correo" has no domain suffix and "12345" is one character short of six.
        String[] bad = {"Ana", "Paz", "123", "310987654", "carlos@correo", "12345"};
        String[] errors = {"Nombres no válidos", "Apellidos no válidos", "Cédula no válida", "Teléfono no válido",
                "Formato de correo incorrecto.", "La contraseña debe tener al menos 6 caracteres."};
        for (int i = 0; i < FIELDS.length; i++) {
            // Refilling each round repairs the field broken in the previous round, so only field i
            // is invalid when next is pressed.
            fill(register, DOC);
            ((TextView) register.findViewById(FIELDS[i])).setText(bad[i]);
            register.findViewById(R.id.nextBtn).performClick();
            // String.valueOf turns a missing (null) error into "null", so an absent error fails
            // the comparison instead of throwing.
            assertEquals(errors[i], String.valueOf(((TextInputLayout) register.findViewById(layouts[i])).getError()));
        }

        // The form is valid but the backend already has an account for this document.
        fill(register, "1020304050");
        register.findViewById(R.id.nextBtn).performClick();
        waitForDialogWith("Ya existe un usuario registrado con estos datos.");
        fill(register, "9998887776");
        register.findViewById(R.id.nextBtn).performClick();
        waitForDialogWith("No hay pólizas asociadas a este documento.");
        // After both refusals the code-entry container has never been shown.
        assertEquals(View.GONE, register.findViewById(R.id.contValidacion).getVisibility());
    }

    @Test
    public void smsCodeIsCheckedAndResentAtMostEveryTwoMinutes() throws Exception {
        // The registration test may have given the document an account already.
        Backend.restart();
        RegisterActivity register = toCodeScreen();
        // Picks a code sure to differ from the issued one: "1111" if the backend issued "0000",
        // otherwise "0000".
        typeCode(register, Backend.smsCode(DOC).equals("0000") ? "1111" : "0000");
        waitForDialogWith("Ocurrió un error inesperado.");
        assertFalse(register.isFinishing());

        View resend = register.findViewById(R.id.solicitarNewSms);
        resend.performClick();
        // Two sends: the one made on reaching the code screen plus this resend.
        waitFor(() -> smsCount() == 2);
        resend.performClick();
        waitForDialogWith("Debes esperar 2 minutos para solicitar otro mensaje.");
        // 120000 ms is the two minutes the refusal names, after which the third send goes through.
        advance(120000);
        resend.performClick();
        waitFor(() -> smsCount() == 3);
    }

    private static RegisterActivity toCodeScreen() {
        RegisterActivity register = start(RegisterActivity.class);
        fill(register, DOC);
        ((CheckBox) register.findViewById(R.id.check)).setChecked(true);
        register.findViewById(R.id.nextBtn).performClick();
        // Returns only once the code container is visible, i.e. the form passed and the first SMS
        // was sent.
        waitFor(() -> register.findViewById(R.id.contValidacion).getVisibility() == View.VISIBLE);
        return register;
    }

    private static void fill(RegisterActivity register, String document) {
        String[] values = {"Carlos", "Ruiz", document, "3109876543", "carlos@correo.co", "clave12"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((TextView) register.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    private static void typeCode(RegisterActivity register, String code) {
        int[] boxes = {R.id.codeUnoTE, R.id.codeDosTE, R.id.codeTresTE, R.id.codeCuatroTE};
        // The code needs at least four characters, one per box, e.g. "4821" puts 4, 8, 2 and 1 in
        // order.
        for (int i = 0; i < 4; i++) {
            ((TextView) register.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        register.findViewById(R.id.validarBtn).performClick();
    }

    private static long smsCount() {
        // The trailing space keeps a longer document that merely starts with DOC from being
        // counted.
        return Backend.output().stream().filter(line -> line.startsWith("SMS " + DOC + " ")).count();
    }
}
