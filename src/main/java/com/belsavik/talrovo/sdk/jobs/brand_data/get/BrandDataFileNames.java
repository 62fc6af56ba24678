package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import javax.annotation.Nonnull;

/**
 * Names of the files that brand data is kept in, inside the brand data folder.
 */
public final class BrandDataFileNames {

    /**
     * Only static names; never instantiated.
     */
    private BrandDataFileNames() {
    }

    @Nonnull
    public static String getStationsFileName() {
        // Renaming any of these files means copies stored under the old name are no longer found.
        return "stations.json";
    }

    @Nonnull
    public static String getFareBlocksFileName() {
        return "fare_blocks.json";
    }

    @Nonnull
    public static String getBrandConfigFileName() {
        return "brand_config.json";
    }

    @Nonnull
    public static String getAutoloadConfigFileName() {
        return "autoload_config.json";
    }

    /**
     * The ticket faces as downloaded, one zip file.
     */
    @Nonnull
    public static String getTicketFaceZipFileName() {
        return "ticket_faces.zip";
    }

    /**
     * When the ticket faces were last checked for and their Last-Modified header.
     */
    @Nonnull
    public static String getTicketFaceMetadataFileName() {
        return "ticket_face_metadata.json";
    }

    /**
     * The folder, inside the brand data folder, that the ticket face zip is unpacked into.
     */
    @Nonnull
    public static String getTicketFacesFolderName() {
        // The module joins this to the Talrovo directory path. Both the unzip job and the
        // universal configuration job use the result.
        return "ticket_faces";
    }

    /**
     * The universal ticket brand configuration, one of the files in the ticket face zip.
     */
    @Nonnull
    public static String getUniversalTicketBrandConfigurationFileName() {
        // Must match the file's name inside the zip, since it is read from the unpacked folder.
        return "brand_configuration.json";
    }
}
