/*
 * Public URL checking service built on a UrlChecker and a FinancialCategorizer. The constructor
 * runs the SDK license check first, then builds a UrlChecker from an environment made from the
 * context and the native handle held by the ServiceLocator singleton. URL-typed overloads pass
 * url.toString(), source arguments are mapped to UrlCheckerClientEnum, and overloads without a
 * source use WebClient. checkPage turns a plain check result into a PageInfo, checkUrlExt uses the
 * extended query, and checkBankUrl goes to the categorizer only.
 */
package com.norsavia.urlchecker;

import android.content.Context;

import com.dorrarex.components.financialcategorizer.FinanceCategory;
import com.dorrarex.components.financialcategorizer.FinancialCategorizer;
import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.urlchecker.UrlCheckerClientEnum;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.webfilter.PageInfo;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.IOException;
import java.net.URL;

import norsavia.core.UrlCheckerEnvironment;

@PublicAPI
public final class UrlCheckService {
    @NotObfuscated
    private FinancialCategorizer mFinancialCategorizer;
    @NotObfuscated
    private final UrlChecker mUrlChecker;

    public UrlCheckService(Context context) throws SdkLicenseViolationException {
        // Runs before any field is assigned; if it throws SdkLicenseViolationException, no
        // categorizer or checker is obtained and no instance is created.
        SdkLicenseChecker.checkLicense();
        this.mFinancialCategorizer = FinancialCategorizer.getInstance();
        // The native handle is read once here, so the checker keeps the value the locator held at
        // construction time.
        this.mUrlChecker = new UrlChecker(UrlCheckerEnvironment.create(context), ServiceLocator.getInstance().nativeHandle);
    }

    private UrlInfo queryUrlExt(String url, UrlCheckerClientEnum client) throws IOException {
        return this.mUrlChecker.checkUrlExt(url, client);
    }

    /**
     * Only WebClient and SmsClient map; any other constant throws AssertionError, an Error outside
     * the IOException declared by the public methods, and a null source throws
     * NullPointerException from the switch.
     */
    private static UrlCheckerClientEnum toClientEnum(UrlSourceEnum source) {
        switch(source) {
            case WebClient: {
                return UrlCheckerClientEnum.WebClient;
            }
            case SmsClient: {
                return UrlCheckerClientEnum.SmsClient;
            }
            default: {
                throw new AssertionError("Unknown url source");
            }
        }
    }

    private UrlInfo queryUrl(String url, UrlCheckerClientEnum client) throws IOException {
        return this.mUrlChecker.checkUrl(url, client);
    }

    /**
     * The verdict and extended category are copied as is, while the category bit mask is expanded
     * into an array by UrlCategory.getCategoriesArrayByMask.
     */
    private static PageInfo toPageInfo(UrlInfo urlInfo) {
        PageInfo result = new PageInfo();
        result.mVerdict = urlInfo.mVerdict;
        result.mCategories = UrlCategory.getCategoriesArrayByMask(urlInfo.mCategories);
        result.mCategoryExt = urlInfo.mCategoriesExt;
        return result;
    }

    public final FinanceCategory checkBankUrl(String url) {
        return this.mFinancialCategorizer.classify(url);
    }

    public final FinanceCategory checkBankUrl(URL url) {
        return this.mFinancialCategorizer.classify(url.toString());
    }

    public final PageInfo checkPage(String url, UrlSourceEnum source) throws IOException {
        // Both checkPage overloads use the plain query, never the extended one.
        return UrlCheckService.toPageInfo(this.queryUrl(url, UrlCheckService.toClientEnum(source)));
    }

    public final PageInfo checkPage(URL url, UrlSourceEnum source) throws IOException {
        return UrlCheckService.toPageInfo(this.queryUrl(url.toString(), UrlCheckService.toClientEnum(source)));
    }

    public final UrlInfo checkUrl(String url) throws IOException {
        return this.queryUrl(url, UrlCheckService.toClientEnum(UrlSourceEnum.WebClient));
    }

    public final UrlInfo checkUrl(String url, UrlSourceEnum source) throws IOException {
        return this.queryUrl(url, UrlCheckService.toClientEnum(source));
    }

    public final UrlInfo checkUrl(URL url) throws IOException {
        return this.queryUrl(url.toString(), UrlCheckService.toClientEnum(UrlSourceEnum.WebClient));
    }

    public final UrlInfo checkUrl(URL url, UrlSourceEnum source) throws IOException {
        return this.queryUrl(url.toString(), UrlCheckService.toClientEnum(source));
    }

    public final UrlInfo checkUrlExt(String url) throws IOException {
        return this.queryUrlExt(url, UrlCheckService.toClientEnum(UrlSourceEnum.WebClient));
    }

    public final UrlInfo checkUrlExt(String url, UrlSourceEnum source) throws IOException {
        return this.queryUrlExt(url, UrlCheckService.toClientEnum(source));
    }

    public final UrlInfo checkUrlExt(URL url) throws IOException {
        return this.queryUrlExt(url.toString(), UrlCheckService.toClientEnum(UrlSourceEnum.WebClient));
    }

    public final UrlInfo checkUrlExt(URL url, UrlSourceEnum source) throws IOException {
        return this.queryUrlExt(url.toString(), UrlCheckService.toClientEnum(source));
    }

    /**
     * The timeout lives in the checker, so setTimeout affects every later checkPage, checkUrl and
     * checkUrlExt call on this instance but not checkBankUrl.
     */
    public final int getTimeout() {
        return this.mUrlChecker.getTimeout();
    }

    public final void setTimeout(int timeout) {
        this.mUrlChecker.setTimeout(timeout);
    }
}
