package com.github.kr328.clash.app.shell;

import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.StaticProvidableCompositionLocal;

import com.github.kr328.clash.app.context.WindowContextKt;
import com.github.kr328.clash.app.text.TextKt;
import com.github.kr328.clash.i18n.I18n;
import com.github.kr328.clash.i18n.I18nImpl;

public abstract class PickerKt {
    /**
     * Returns a FilePicker remembered across recompositions and rebuilt only when the i18n
     * instance or the window context changes. Both come from composition locals, so this must run
     * inside composition.
     */
    public static final FilePicker rememberFilePicker(ComposerImpl composer) {
        composer.startReplaceableGroup(-1562655041);
        composer.sourceInformation("C(rememberFilePicker)");
        StaticProvidableCompositionLocal localI18n = TextKt.getLocalI18n();
        composer.sourceInformationMarkerStart(2023513938, "CC:CompositionLocal.kt#9igjgp");
        Object consumedI18n = composer.consume(localI18n);
        composer.sourceInformationMarkerEnd();
        I18nImpl i18n = ((I18n) consumedI18n).unbox_impl();
        StaticProvidableCompositionLocal localWindowContext = WindowContextKt.getLocalWindowContext();
        composer.sourceInformationMarkerStart(2023513938, "CC:CompositionLocal.kt#9igjgp");
        Object consumedWindowContext = composer.consume(localWindowContext);
        composer.sourceInformationMarkerEnd();
        long windowContext = ((Number) consumedWindowContext).longValue();
        // The values are boxed only for changed(), which compares them with those stored by the
        // previous composition.
        I18n boxedI18n = I18n.box_impl(i18n);
        Long boxedWindowContext = windowContext;
        composer.startReplaceableGroup(511388516);
        composer.sourceInformation("CC(remember)P(1,2):Composables.kt#9igjgp");
        boolean invalid = composer.changed(boxedI18n) | composer.changed(boxedWindowContext);
        Object it = composer.nextSlot();
        if (invalid || it == Composer$Companion.getEmpty()) {
            it = new FilePicker(i18n, windowContext, 0);
            composer.updateValue(it);
        }
        composer.endReplaceableGroup();
        FilePicker picker = (FilePicker) it;
        composer.endReplaceableGroup();
        return picker;
    }
}
