// Stand-in for the SDK's application categories (not in this code base): the categories that
// AppCategoryOrdinalMap maps, in its order.
package com.dorrarex.components.appcategorizer;

public enum KlAppCategory {
    BusinessSoftware, Entertainment, Entertainment_HomeFamilyHobbiesHealth, EducationalSoftware,
    Entertainment_Games, Entertainment_OnlineShopping, Entertainment_SocialNetworks, GraphicDesignSoftware,
    Information, Information_MappingApplications, Information_Medical, Information_NewsreadersAndRssReaders,
    Information_Transport, Information_Weather, InternetSoftware_ImVoipAndVideo, InternetSoftware_OnlineStorage,
    InternetSoftware_SoftwareDownloaders, Multimedia, OperatingSystemsAndUtilities,
    OperatingSystemsAndUtilities_Launchers, Browsers, DeveloperTools, GoldenImage, InternetSoftware,
    NetworkingInfrastructureSoftware, NetworkingSoftware, OperatingSystemsAndUtilities_SystemUtilities,
    SecuritySoftware, BusinessSoftware_EmailSoftware, Unknown
}
