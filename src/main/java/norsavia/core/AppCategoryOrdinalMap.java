/*
 * Builds, once at class initialization, a table from each KlAppCategory constant's ordinal to a
 * fixed case number from 1 to 30, so code can switch on a stable number instead of on the enum
 * ordinal itself. Each assignment sits in its own try block that catches NoSuchFieldError. A
 * constant absent from the KlAppCategory present at runtime therefore only leaves its own slot
 * unset, and class initialization still completes with the remaining entries filled.
 */
package norsavia.core;

import com.dorrarex.components.appcategorizer.KlAppCategory;

// Maps KlAppCategory ordinals to switch case indices
public final class AppCategoryOrdinalMap {
    /**
     * Sized from values() so every ordinal present at runtime has a slot. Slots not assigned below
     * keep the default 0, which matches none of the case numbers used here. Example: if Browsers
     * had ordinal 7, CASE_BY_ORDINAL[7] would hold 21.
     */
    public static final int[] CASE_BY_ORDINAL = new int[KlAppCategory.values().length];

    static {
        // The order of these blocks does not change the result, because each one writes a distinct
        // slot with a distinct case number.
        try {
            CASE_BY_ORDINAL[KlAppCategory.BusinessSoftware.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.Entertainment.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.Entertainment_HomeFamilyHobbiesHealth.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.EducationalSoftware.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.Entertainment_Games.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.Entertainment_OnlineShopping.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.Entertainment_SocialNetworks.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.GraphicDesignSoftware.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.Information.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.Information_MappingApplications.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.Information_Medical.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.Information_NewsreadersAndRssReaders.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.Information_Transport.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.Information_Weather.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.InternetSoftware_ImVoipAndVideo.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.InternetSoftware_OnlineStorage.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.InternetSoftware_SoftwareDownloaders.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.Multimedia.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.OperatingSystemsAndUtilities.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.OperatingSystemsAndUtilities_Launchers.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.Browsers.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.DeveloperTools.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.GoldenImage.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.InternetSoftware.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.NetworkingInfrastructureSoftware.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.NetworkingSoftware.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.OperatingSystemsAndUtilities_SystemUtilities.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.SecuritySoftware.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[KlAppCategory.BusinessSoftware_EmailSoftware.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            // Unknown gets its own case number, 30, rather than sharing the 0 left in unmapped
            // slots.
            CASE_BY_ORDINAL[KlAppCategory.Unknown.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
    }
}
