package norsavia.core;

import com.dorrarex.components.appcategorizer.KlAppCategory;

// Maps KlAppCategory ordinals to switch case indices
public final class AppCategoryOrdinalMap {
    /**
     * Indexed by KlAppCategory ordinal and sized from values() at class load, so adding or
     * reordering constants cannot push an index out of range. Each listed category gets a fixed
     * case number from 1 to 30, e.g. the entry at Browsers.ordinal() is 21. Unlisted categories
     * stay 0, which matches no case. Any switch reading this array depends on these numbers, so
     * change both together and give a new category the next free number.
     */
    public static final int[] $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory = new int[KlAppCategory.values().length];

    static {
        // Each assignment has its own try, so a constant missing from KlAppCategory at run time
        // raises NoSuchFieldError for that entry only. That entry stays 0 while the rest still
        // load.
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.BusinessSoftware.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Entertainment.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Entertainment_HomeFamilyHobbiesHealth.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.EducationalSoftware.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Entertainment_Games.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Entertainment_OnlineShopping.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Entertainment_SocialNetworks.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.GraphicDesignSoftware.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Information.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Information_MappingApplications.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Information_Medical.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Information_NewsreadersAndRssReaders.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Information_Transport.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Information_Weather.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.InternetSoftware_ImVoipAndVideo.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.InternetSoftware_OnlineStorage.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.InternetSoftware_SoftwareDownloaders.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Multimedia.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.OperatingSystemsAndUtilities.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.OperatingSystemsAndUtilities_Launchers.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Browsers.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.DeveloperTools.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.GoldenImage.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.InternetSoftware.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.NetworkingInfrastructureSoftware.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.NetworkingSoftware.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.OperatingSystemsAndUtilities_SystemUtilities.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.SecuritySoftware.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.BusinessSoftware_EmailSoftware.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            // Unknown gets its own case number like any other category and does not act as a
            // default.
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Unknown.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
    }
}
