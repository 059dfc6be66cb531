/*
 * Builds one ordered list of operations for a batch. All deletes come before any insert, so new
 * rows land in positions that were already emptied. For each position, attribute and child rows
 * are deleted before banner rows because their selection finds banner ids through a subquery on
 * the banner table, which would match nothing once those banner rows were gone. The manager
 * supplies only the provider authority, and every URI is passed through BannerContract's sync
 * adapter helper.
 */
package com.welsavel.sdk.banners;

import android.content.ContentProviderOperation;
import android.net.Uri;

import com.welsavel.sdk.banners.request.Banner;
import com.welsavel.sdk.banners.request.ChildBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns a downloaded banner map into the content provider operations that replace the stored
 * banners: first the deletes, then one insert per banner, per supplemental data entry and per
 * child banner.
 */
class BannerOperationsBuilder {
    /**
     * Used only for the content provider authority.
     */
    private final BannerManager manager;

    BannerOperationsBuilder(BannerManager manager) {
        this.manager = manager;
    }

    /**
     * @param positionsToReplace the positions whose stored banners are dropped first; null drops
     *                           every stored banner
     * @param bannerMap          the new banners by position
     */
    List<ContentProviderOperation> buildOperations(List<String> positionsToReplace, Map<String, List<Banner>> bannerMap) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        String authority = manager.getAuthority();
        // Each table URI is passed through addCallerIsSyncAdapterParameter before any operation is
        // built on it.
        Uri bannerUri = asSyncAdapter(BannerContract.BannerTable.getContentUri(authority));
        Uri attributeUri = asSyncAdapter(BannerContract.BannerAttributeTable.getContentUri(authority));
        Uri childUri = asSyncAdapter(BannerContract.ChildBannerTable.getContentUri(authority));

        // Null means a full refresh: all three tables are cleared with no selection.
        if (positionsToReplace == null) {
            operations.add(ContentProviderOperation.newDelete(attributeUri).build());
            operations.add(ContentProviderOperation.newDelete(childUri).build());
            // The banner table is cleared last, the same order as the per-position deletes below.
            operations.add(ContentProviderOperation.newDelete(bannerUri).build());
        } else {
            // Matches rows whose banner id belongs to a banner stored at the bound position.
            // Example: "home" removes the attribute and child rows of every banner under "home".
            // The same selection is used for the child table.
            String ofPosition = BannerContract.BannerAttributeTable.BANNER_ID + " IN (SELECT " + BannerContract.BannerTable.BANNER_ID
                    + " FROM banner WHERE " + BannerContract.BannerTable.POSITION_NAME + "=?)";
            // An empty list deletes nothing, so the inserts are added to the rows already stored.
            for (String position : positionsToReplace) {
                operations.add(ContentProviderOperation.newDelete(attributeUri).withSelection(ofPosition, new String[] {position}).build());
                operations.add(ContentProviderOperation.newDelete(childUri).withSelection(ofPosition, new String[] {position}).build());
                // Banner rows go last, after the two deletes whose subquery still needs them.
                operations.add(ContentProviderOperation.newDelete(bannerUri)
                        .withSelection(BannerContract.BannerTable.POSITION_NAME + "=?", new String[] {position}).build());
            }
        }

        // A null map with null positions leaves only the three deletes, which clears every stored
        // banner.
        if (bannerMap == null) {
            return operations;
        }
        // The map key becomes the position name of every banner under it; the same banner id
        // listed under two positions gives two banner rows.
        for (Map.Entry<String, List<Banner>> entry : bannerMap.entrySet()) {
            for (Banner banner : entry.getValue()) {
                // A null label is stored as an empty string; the other fields are copied as given.
                operations.add(ContentProviderOperation.newInsert(bannerUri)
                        .withValue(BannerContract.BannerTable.BANNER_ID, banner.getId())
                        .withValue(BannerContract.BannerTable.OBJECT_ID, banner.getObjectId())
                        .withValue(BannerContract.BannerTable.LABEL, banner.getLabel() != null ? banner.getLabel() : "")
                        .withValue(BannerContract.BannerTable.POSITION_NAME, entry.getKey())
                        .withValue(BannerContract.BannerTable.BANNER_TYPE, banner.getBannerTypeFlag())
                        .withValue(BannerContract.BannerTable.SCRIPT_TYPE, banner.getScriptType())
                        .withValue(BannerContract.BannerTable.SCRIPT_VALUE, banner.getScriptValue())
                        .withValue(BannerContract.BannerTable.IMAGE_MD5_HASH, banner.getImageMd5Hash())
                        .withValue(BannerContract.BannerTable.IMAGE_TYPE, banner.getImageType())
                        .withValue(BannerContract.BannerTable.STOP_DATE, banner.getStopDate())
                        .withValue(BannerContract.BannerTable.STOP_DATE_TIMESTAMP, banner.getStopDateInMillis())
                        .build());

                if (banner.getSupplementalDataMap() != null) {
                    // Each entry becomes one row linked by banner id; values of any type are
                    // stored as text through String.valueOf, so a null value becomes the text
                    // "null".
                    for (Map.Entry<String, Object> attribute : banner.getSupplementalDataMap().entrySet()) {
                        operations.add(ContentProviderOperation.newInsert(attributeUri)
                                .withValue(BannerContract.BannerAttributeTable.BANNER_ID, banner.getId())
                                .withValue(BannerContract.BannerAttributeTable.NAME, attribute.getKey())
                                .withValue(BannerContract.BannerAttributeTable.VALUE, String.valueOf(attribute.getValue()))
                                .build());
                    }
                }

                if (banner.getChildBanners() != null) {
                    // Null script fields become empty strings; the overlay numbers are copied
                    // unchanged.
                    for (ChildBanner child : banner.getChildBanners()) {
                        operations.add(ContentProviderOperation.newInsert(childUri)
                                .withValue(BannerContract.ChildBannerTable.BANNER_ID, banner.getId())
                                .withValue(BannerContract.ChildBannerTable.SCRIPT_TYPE, child.getScriptType() != null ? child.getScriptType() : "")
                                .withValue(BannerContract.ChildBannerTable.SCRIPT_VALUE, child.getScriptValue() != null ? child.getScriptValue() : "")
                                .withValue(BannerContract.ChildBannerTable.OVERLAY_X, child.getX())
                                .withValue(BannerContract.ChildBannerTable.OVERLAY_Y, child.getY())
                                .withValue(BannerContract.ChildBannerTable.OVERLAY_WIDTH, child.getWidth())
                                .withValue(BannerContract.ChildBannerTable.OVERLAY_HEIGHT, child.getHeight())
                                .build());
                    }
                }
            }
        }
        return operations;
    }

    private static Uri asSyncAdapter(Uri uri) {
        return BannerContract.addCallerIsSyncAdapterParameter(uri);
    }
}
