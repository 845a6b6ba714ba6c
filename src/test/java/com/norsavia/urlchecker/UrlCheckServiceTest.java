package com.norsavia.urlchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.dorrarex.components.financialcategorizer.FinanceCategory;
import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.norsavia.SdkTestState;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.webfilter.PageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The URL check of the SDK, made by a caller after the SDK's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlCheckServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void checksUrlsBehindTheLicenceOnly() throws Exception {
        SdkTestState.startUnlicensed(context);
        try {
            new UrlCheckService(context);
            fail("created without a licence");
        } catch (SdkLicenseViolationException expected) {
        }
        SdkTestState.startLicensed(context);
        UrlCheckService service = new UrlCheckService(context);
        assertEquals(FinanceCategory.Bank, service.checkBankUrl("https://bank.example/login"));
        UrlInfo bad = service.checkUrlExt("http://malware.example/download");
        assertEquals(2, bad.mVerdict);
        assertEquals(Collections.singletonList(UrlCategoryExt.Malware), bad.mCategoriesExt);
        PageInfo unlisted = service.checkPage("https://unlisted.example/", UrlSourceEnum.WebClient);
        assertEquals(0, unlisted.mVerdict);
        assertEquals(0, unlisted.mCategories.length);
        assertNull(unlisted.mCategoryExt);
        assertEquals(FinanceCategory.Unknown, service.checkBankUrl("https://unlisted.example/"));
    }
}
