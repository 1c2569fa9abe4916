/*
 * Builds ordered lists of ad objects for a placement, one object per entry of a placement list
 * from AdEventReporter.getSortedMps, falling back to getFallbackMps when that list is null or
 * empty. Each entry's type string picks an adapter class, which receives the entry's key and the
 * caller's callback or listener, and each adapter's setIndex receives the entry's list position.
 * Null entries get a default item. buildHouseAds always returns a single house item. The static
 * counters rotor and cursor are shared by every call and rewritten at nearly every step, and
 * several type mappings depend on their parity, so the same type can map to different classes
 * between calls.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.aiming.mdt.sdk.shell.AdConfigHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless apart from its static counters; callers obtain the single shared instance created in
 * the static initializer through getInstance.
 */
public class AdListBuilder {

    /**
     * Set to 20 in the static initializer and public for other code; nothing in this class reads
     * it.
     */
    public static int defaultLimit;

    // rotating counters whose parity steers the branch choices below
    private static int rotor;

    /**
     * Created once during class initialization, so every getInstance call returns this same
     * object.
     */
    private static final AdListBuilder instance;

    /**
     * Paired with rotor: most steps add a constant to one counter, reduce it modulo 128 and store
     * it in the other, keeping both in 0..127.
     */
    private static int cursor;

    static {
        cursor = 1;
        defaultLimit = 20;
        instance = new AdListBuilder();
        // With rotor still at its default 0 and cursor set to 1, step is 105, cursor becomes 105 %
        // 128 = 105, and since 105 is odd the branch below is skipped.
        int step = rotor + 105;
        cursor = step % 128;
        if ((step % 2 == 0 ? 22 : 15) == 22) {
            ((AdListBuilder) null).baseHashCode();
        }
    }

    public static AdListBuilder getInstance() {
        int seed = rotor;
        // The expression (seed ^ 0xb) + ((seed & 0xb) << 1) equals seed + 11, because XOR gives
        // the sum without carries and the shifted AND supplies the carries; with rotor 0, step is
        // 11 and cursor becomes 11.
        int step = (seed ^ 0xb) + ((seed & 0xb) << 1);
        cursor = step % 128;
        AdListBuilder adListBuilder;
        // An odd step, as in the rotor-0 case where step is 11, takes this branch and returns the
        // shared instance.
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            adListBuilder = instance;
        } else {
            adListBuilder = instance;
            int trap = 19 / 0;
        }
        return adListBuilder;
    }

    /**
     * Returns native-format items in the order of the sorted entry list, or null when neither the
     * sorted nor the fallback list has any entries; callback.params is forwarded to the lookup, so
     * callback must be non-null.
     */
    public List<BaseAdItem> buildSortedAds(Context context, AdPlacement placement,
                                           AdEventCallback callback) {
        int seed = cursor;
        // Same add-by-carries form, equal to cursor + 83; for cursor 105 the step is 188, rotor
        // becomes 60 and the even step selects the first branch below.
        int step = (seed ^ 0x53) + ((seed & 0x53) << 1);
        rotor = step % 128;
        List<AdPlacementInfo> sorted_mps;
        // Leaving through break resolved skips the fallback lookup; leaving through break
        // fallback, or the empty-list case, falls into the fallback fetch at the end of this
        // block.
        resolved: {
            fallback: {
                // Both branches fetch the same sorted list; a null result jumps straight to the
                // fallback fetch without touching size().
                if ((step % 2 != 0 ? 0 : 1) != 0) {
                    sorted_mps = AdEventReporter.getSortedMps(context, placement, callback.params);
                    if ((sorted_mps != null ? 17 : 28) == 28) {
                        break fallback;
                    }
                } else {
                    sorted_mps = AdEventReporter.getSortedMps(context, placement, callback.params);
                    ((AdListBuilder) null).baseHashCode();
                    if ((sorted_mps != null ? 50 : 55) != 50) {
                        break fallback;
                    }
                }
                // A non-empty sorted list is used as is and the fallback is never consulted.
                if ((sorted_mps.size() == 0 ? 1 : 0) == 0) {
                    break resolved;
                }
            }
            // The fallback list may itself be null or empty, and both cases are handled by the
            // checks after this block.
            sorted_mps = AdEventReporter.getFallbackMps(context, placement);
            int fallbackSeed = cursor;
            int fallbackStep = (fallbackSeed & 0x65) + (fallbackSeed | 0x65);
            rotor = fallbackStep % 128;
            int fallbackParity = fallbackStep % 2;
        }
        // A null or empty list at this point skips the loop and ends in the debug log and null
        // return at the bottom of the method.
        if (sorted_mps != null) {
            int checkSeed = cursor;
            int checkStep = (checkSeed & 0x37) + (0x37 | checkSeed);
            rotor = checkStep % 128;
            int checkParity = checkStep % 2;
            if (sorted_mps.size() != 0) {
                List<BaseAdItem> sortedAds = new ArrayList<>();
                int size = sorted_mps.size();
                int i = 0;
                // Positions are taken from the entry list, so when an entry is skipped the indexes
                // stamped on later items keep their original positions and the result can have
                // gaps in its index sequence.
                while ((i < size ? 1 : 0) == 1) {
                    AdPlacementInfo mp = sorted_mps.get(i);
                    // A null entry still yields an item, a NativeAdEvent built without any entry
                    // key, so callers get a default item at that position.
                    if (mp == null) {
                        BaseAdItem nativeAd = new NativeAdEvent(context, placement, callback);
                        nativeAd.setIndex(i);
                        sortedAds.add(nativeAd);
                    } else {
                        String type = mp.getType();
                        // Entries whose type fails AdPlacementValidator.isAvailable produce
                        // nothing and are silently skipped.
                        if ((AdPlacementValidator.isAvailable(type) ? 1 : 0) == 1) {
                            int typeStep = cursor + 84 - 1;
                            rotor = typeStep % 128;
                            int typeParity = typeStep % 2;
                            // j stays -1 unless the type matches exactly; -1 reaches the default
                            // case of the constructor switch and yields no item.
                            int j = -1;
                            match: {
                                typeEight: {
                                    typeOne: {
                                        if (typeParity != 0) {
                                            // String.hashCode narrows the candidates before equals
                                            // confirms the exact text: "1" hashes to 49, "2" to 50
                                            // and "8" to 56, so hash 50 falls through to the "2"
                                            // check, 49 jumps to the "1" check and 56 to the "8"
                                            // check.
                                            int hashCode = type.hashCode();
                                            ((AdListBuilder) null).baseHashCode();
                                            if (hashCode == 56) {
                                                break typeEight;
                                            }
                                            switch (hashCode) {
                                                case 49:
                                                    break typeOne;
                                                case 50:
                                                    break;
                                                default:
                                                    break match;
                                            }
                                        } else {
                                            int hashCode = type.hashCode();
                                            if (hashCode == 56) {
                                                break typeEight;
                                            }
                                            switch (hashCode) {
                                                case 49:
                                                    break typeOne;
                                                case 50:
                                                    break;
                                                default:
                                                    break match;
                                            }
                                        }
                                        // Only the exact string "2" sets j to 1; another string
                                        // sharing hash 50 leaves j at -1.
                                        if ((type.equals("2") ? 96 : 64) != 96) {
                                            break match;
                                        }
                                        j = 1;
                                        break match;
                                    }
                                    // Exact "1" sets j to 0, which selects TypeZeroAdItem below.
                                    if ((type.equals("1") ? 1 : 0) != 0) {
                                        int oneSeed = cursor;
                                        int oneStep = (oneSeed & 9) + (oneSeed | 9);
                                        rotor = oneStep % 128;
                                        if (oneStep % 2 != 0) {}
                                        int oneExitStep = cursor + 31;
                                        rotor = oneExitStep % 128;
                                        int oneParity = oneExitStep % 2;
                                        j = 0;
                                    }
                                    break match;
                                }
                                // The ternary yields 60 only when the type equals "8", and 60
                                // differs from 85, so exact "8" sets j to 2.
                                if ((type.equals("8") ? 60 : 85) != 85) {
                                    j = 2;
                                }
                            }
                            BaseAdItem base;
                            // Mapping for this builder: j 0 from "1" gives TypeZeroAdItem, j 1
                            // from "2" gives FacebookNativeEvent, j 2 from "8" gives
                            // TypeTwoAdItem, and any other j gives no item.
                            switch (j) {
                                case 0:
                                    base = new TypeZeroAdItem(context, placement, mp.getKey(), callback);
                                    break;
                                case 1:
                                    {
                                        base = new FacebookNativeEvent(context, placement, mp.getKey(), callback);
                                        int pickStep = cursor + 35;
                                        rotor = pickStep % 128;
                                        if (pickStep % 2 != 0) {}
                                        break;
                                    }
                                case 2:
                                    base = new TypeTwoAdItem(context, placement, mp.getKey(), callback);
                                    break;
                                default:
                                    base = null;
                                    break;
                            }
                            // Only a constructed item is stamped with the entry's position and
                            // appended, keeping list order equal to entry order.
                            if ((base != null ? 33 : 70) == 33) {
                                int addStep = cursor + 61;
                                rotor = addStep % 128;
                                int addParity = addStep % 2;
                                base.setIndex(i);
                                sortedAds.add(base);
                            }
                        }
                    }
                    i++;
                    // Ties the next iteration's counter to this one: cursor becomes (rotor + 69) %
                    // 128, so for rotor 60 it becomes 1.
                    int loopStep = rotor + 70 - 1;
                    cursor = loopStep % 128;
                    int loopParity = loopStep % 2;
                }
                return sortedAds;
            }
        }
        // Reached only when both the sorted and fallback lookups gave a null or empty list.
        AdLog.debug("sorted_mps empty");
        return null;
    }

    /**
     * Builds request-format ads from the same entry lists; unlike buildSortedAds, a non-null but
     * empty list after the fallback yields an empty ArrayList instead of null.
     */
    public List<AdBase> buildAdsForRequest(Context context, AdPlacement placement,
                                           AdCallback callback) {
        List<AdPlacementInfo> sorted_mps =
                AdEventReporter.getSortedMps(context, placement, callback.params);
        // The null test runs first, so size() is only called on a non-null list.
        if ((sorted_mps != null ? 0 : 1) == 1 || sorted_mps.size() == 0) {
            sorted_mps = AdEventReporter.getFallbackMps(context, placement);
            int state = rotor + 100 - 1;
            cursor = state % 128;
            int stateParity = state % 2;
        }
        // The ternary gives 1 only for a null list, so only a null list after the fallback returns
        // null here.
        if ((sorted_mps == null ? 1 : 2) != 2) {
            int seed = rotor;
            int emptyStep = (seed ^ 0x1b) + ((seed & 0x1b) << 1);
            cursor = emptyStep % 128;
            int emptyParity = emptyStep % 2;
            AdLog.debug("sorted_mps empty");
            return null;
        }
        List<AdBase> sortedAds = new ArrayList<>();
        int size = sorted_mps.size();
        int next = 0;
        while ((next < size ? 43 : 27) == 43) {
            int crank = cursor + 71;
            rotor = crank % 128;
            int crankParity = crank % 2;
            AdPlacementInfo mp = sorted_mps.get(next);
            // Default result for type "11", reset for every entry so one entry's parity outcome
            // never carries into the next.
            int elevenType = 121;
            if (mp == null) {
                // Null entries become HouseAdItemV2, which takes neither context nor an entry key.
                AdBase ad = new HouseAdItemV2(placement, callback);
                ad.setIndex(next);
                sortedAds.add(ad);
                int houseSeed = cursor;
                int houseStep = (houseSeed ^ 0x79) + ((houseSeed & 0x79) << 1);
                rotor = houseStep % 128;
                int houseParity = houseStep % 2;
            } else {
                String type = mp.getType();
                if ((AdPlacementValidator.isAvailable(type) ? 1 : 0) == 1) {
                    int typeSeed = rotor;
                    // Equal to rotor + 43; for rotor 0 the step is 43 and cursor becomes 43.
                    int typeStep = (typeSeed ^ 0x2b) + ((typeSeed & 0x2b) << 1);
                    cursor = typeStep % 128;
                    int typeParity = typeStep % 2;
                    int j = -1;
                    // Hash codes route each type to its exact-match check: "1" 49, "2" 50, "3" 51,
                    // "4" 52, "7" 55, "8" 56, "10" 1567 (49 * 31 + 48) and "11" 1568; hash 1568
                    // falls through to the "11" check and unknown hashes leave j at -1.
                    match: {
                        typeOne: {
                            typeTwo: {
                                typeThree: {
                                    typeFour: {
                                        activityType: {
                                            typeSeven: {
                                                typeEight: {
                                                    typeTen: {
                                                        if (typeParity == 0) {
                                                            int hashCode = type.hashCode();
                                                            int trap = 52 / 0;
                                                            switch (hashCode) {
                                                                case 49:
                                                                    break typeOne;
                                                                case 50:
                                                                    break typeTwo;
                                                                case 51:
                                                                    break typeThree;
                                                                case 52:
                                                                    break typeFour;
                                                                case 55:
                                                                    break typeSeven;
                                                                case 56:
                                                                    break typeEight;
                                                                case 1567:
                                                                    break typeTen;
                                                                case 1568:
                                                                    break;
                                                                default:
                                                                    break match;
                                                            }
                                                        } else {
                                                            switch (type.hashCode()) {
                                                                case 49:
                                                                    break typeOne;
                                                                case 50:
                                                                    break typeTwo;
                                                                case 51:
                                                                    break typeThree;
                                                                case 52:
                                                                    break typeFour;
                                                                case 55:
                                                                    break typeSeven;
                                                                case 56:
                                                                    break typeEight;
                                                                case 1567:
                                                                    break typeTen;
                                                                case 1568:
                                                                    break;
                                                                default:
                                                                    break match;
                                                            }
                                                        }
                                                        // The ternary is 0 only for exact "11"; any other
                                                        // string with hash 1568 leaves j at -1.
                                                        if ((type.equals("11") ? 0 : 77) != 0) {
                                                            break match;
                                                        }
                                                        int elevenStep = rotor + 75;
                                                        cursor = elevenStep % 128;
                                                        // For "11", elevenStep = rotor + 75: odd sets 7,
                                                        // giving TypeSevenAdItem, while even keeps 121,
                                                        // which matches no case and gives no ad; for rotor 0
                                                        // the step 75 is odd, so j is 7.
                                                        if ((elevenStep % 2 == 0 ? 42 : 44) == 44) {
                                                            elevenType = 7;
                                                        }
                                                        int elevenExitStep = rotor + 123;
                                                        cursor = elevenExitStep % 128;
                                                        int elevenParity = elevenExitStep % 2;
                                                        j = elevenType;
                                                        break match;
                                                    }
                                                    // Exact "10" sets j to 5, giving TypeFiveAdItem.
                                                    if (type.equals("10")) {
                                                        int tenStep = rotor + 43;
                                                        cursor = tenStep % 128;
                                                        int tenParity = tenStep % 2;
                                                        j = 5;
                                                    }
                                                    break match;
                                                }
                                                // Exact "8" leaves through activityType, landing on
                                                // the assignment j = 2 after the "7" check, so "8"
                                                // always maps to ActivityAdItem.
                                                if (type.equals("8")) {
                                                    int eightSeed = rotor;
                                                    int eightStep = (eightSeed & 0x73) + (eightSeed | 0x73);
                                                    cursor = eightStep % 128;
                                                    int eightParity = eightStep % 2;
                                                    break activityType;
                                                }
                                                break match;
                                            }
                                            if ((type.equals("7") ? 1 : 0) != 1) {
                                                break match;
                                            }
                                            int sevenSeed = cursor;
                                            int sevenStep = (sevenSeed & 9) + (sevenSeed | 9);
                                            rotor = sevenStep % 128;
                                            // For "7", sevenStep = cursor + 9: even gives j 3 and
                                            // TypeThreeAdItem, odd falls out of activityType to j
                                            // 2 and ActivityAdItem; for cursor 43 the step 52 is
                                            // even, so j is 3.
                                            if (sevenStep % 2 == 0) {
                                                j = 3;
                                                break match;
                                            }
                                        }
                                        j = 2;
                                        break match;
                                    }
                                    // Exact "4" sets j to 6, giving TypeSixAdItem.
                                    if (type.equals("4")) {
                                        j = 6;
                                    }
                                    break match;
                                }
                                // The ternary is 0 only for "3", and 0 differs from 1, so exact
                                // "3" sets j to 4, giving TypeFourAdItem.
                                if ((type.equals("3") ? 0 : 1) != 1) {
                                    j = 4;
                                }
                                break match;
                            }
                            if (type.equals("2")) {
                                int twoStep = rotor + 103;
                                cursor = twoStep % 128;
                                if (twoStep % 2 == 0) {}
                                // Exact "2" always ends with j 1, giving FacebookInterstitial,
                                // whatever the twoStep parity.
                                j = 1;
                            }
                            break match;
                        }
                        if (type.equals("1")) {
                            int oneStep = rotor + 106 - 1;
                            cursor = oneStep % 128;
                            // For "1", oneStep = rotor + 105: even gives j 1,
                            // FacebookInterstitial, and odd gives j 0, TypeZeroAdItemV2; for rotor
                            // 0 the step 105 is odd, so j is 0.
                            j = oneStep % 2 == 0 ? 1 : 0;
                        }
                    }
                    AdBase ad;
                    switch (j) {
                        case 0:
                            ad = new TypeZeroAdItemV2(context, placement, mp.getKey(), callback);
                            break;
                        case 1:
                            ad = new FacebookInterstitial(context, placement, mp.getKey(), callback);
                            break;
                        case 2:
                            // Case 2 needs an Activity; with any other Context it falls through
                            // into default and the entry yields no ad.
                            if (context instanceof Activity) {
                                ad = new ActivityAdItem((Activity) context, placement, mp.getKey(), callback);
                                break;
                            }
                        default:
                            ad = null;
                            break;
                        case 3:
                            ad = new TypeThreeAdItem(placement, mp.getKey(), callback);
                            break;
                        case 4:
                            {
                                ad = new TypeFourAdItem(placement, mp.getKey(), callback);
                                int fourSeed = cursor;
                                int fourStep = (fourSeed & 0x2f) + (fourSeed | 0x2f);
                                rotor = fourStep % 128;
                                if (fourStep % 2 != 0) {}
                                break;
                            }
                        case 5:
                            {
                                ad = new TypeFiveAdItem(placement, mp.getKey(), callback);
                                int fiveStep = rotor + 92 - 1;
                                cursor = fiveStep % 128;
                                int fiveParity = fiveStep % 2;
                                break;
                            }
                        case 6:
                            ad = new TypeSixAdItem(placement, mp.getKey(), callback);
                            break;
                        case 7:
                            ad = new TypeSevenAdItem(placement, mp.getKey(), callback);
                            break;
                    }
                    if (ad != null) {
                        int addSeed = cursor;
                        // The form ((a | b) << 1) - (a ^ b) also equals a + b, so addStep is
                        // cursor + 11.
                        int addStep = ((addSeed | 0xb) << 1) - (addSeed ^ 0xb);
                        rotor = addStep % 128;
                        if ((addStep % 2 != 0 ? 95 : 36) != 36) {
                            ad.setIndex(next);
                            sortedAds.add(ad);
                            int trap = 63 / 0;
                        } else {
                            ad.setIndex(next);
                            sortedAds.add(ad);
                        }
                    }
                }
            }
            // The index advances whether or not an ad was added, so indexes always match entry
            // positions.
            next++;
            int loopStep = rotor + 125;
            cursor = loopStep % 128;
            int loopParity = loopStep % 2;
        }
        int endStep = rotor + 115;
        cursor = endStep % 128;
        int endParity = endStep % 2;
        // May be empty when every entry was unavailable or unmatched; it is never null here.
        return sortedAds;
    }

    /**
     * Resolves the placement from its id, then builds slot objects for it; returns null when the
     * id is unknown, when the placement's type is not 2, or when both entry lookups return null.
     */
    public List<BaseAd2Slot> buildAdsById(Context context, String id, AdListener listener) {
        // step = rotor + 27; an odd step, e.g. 27 for rotor 0, takes the first lookup branch.
        int step = rotor + 27;
        cursor = step % 128;
        AdPlacement placement;
        lookup: {
            if ((step % 2 == 0 ? 85 : 50) != 85) {
                placement = AdConfigHelper.getPById(id);
                if ((placement == null ? 1 : 0) == 0) {
                    break lookup;
                }
            } else {
                placement = AdConfigHelper.getPById(id);
                int trap = 29 / 0;
                if (placement != null) {
                    break lookup;
                }
            }
            // Reached only when getPById returns null; for missStep = cursor + 99 an odd value
            // ends with null right away.
            int missStep = cursor + 100 - 1;
            rotor = missStep % 128;
            if ((missStep % 2 != 0 ? 70 : 89) != 70) {
                return null;
            }
            int missTrap = 61 / 0;
            return null;
        }
        // Only placements whose getType() is 2 get a slot list; any other type leaves through the
        // null returns below.
        int typeFlag = placement.getType() != 2 ? 14 : 42;
        int fallbackFlag = 4;
        if (typeFlag != 42) {
            int status = cursor + 32 - 1;
            rotor = status % 128;
            if ((status % 2 != 0 ? 58 : fallbackFlag) != 58) {
                return null;
            }
            ((AdListBuilder) null).baseHashCode();
            return null;
        }
        // A fresh AdParams carrying only the placement id replaces the callback params the other
        // builders pass to getSortedMps.
        AdParams params = new AdParams();
        params.setPlacementId(id);
        List<AdPlacementInfo> sorted_mps =
                AdEventReporter.getSortedMps(context, placement, params);
        if (sorted_mps == null || sorted_mps.size() == 0) {
            sorted_mps = AdEventReporter.getFallbackMps(context, placement);
        }
        // As in buildAdsForRequest, only a null list returns null; an empty fallback list gives an
        // empty result.
        if (sorted_mps == null) {
            int emptyStep = rotor + 102 - 1;
            cursor = emptyStep % 128;
            int emptyParity = emptyStep % 2;
            AdLog.debug("sorted_mps empty");
            return null;
        }
        List<BaseAd2Slot> sortedAds = new ArrayList<>();
        int size = sorted_mps.size();
        for (int i = 0; (i < size ? 1 : 0) == 1; i++) {
            AdPlacementInfo mp = sorted_mps.get(i);
            if (mp == null) {
                // A null entry becomes an EmptySlotItem, which takes no entry key, only the
                // placement's reward-on-complete flag.
                BaseAd2Slot ad = new EmptySlotItem(placement, placement.isRewardOnComplete(), listener);
                ad.setIndex(i);
                sortedAds.add(ad);
            } else {
                String type = mp.getType();
                // The ternary is 61 for an unavailable type, so such entries are only logged under
                // the tag "adt_ads" and get no slot.
                if ((AdPlacementValidator.isAvailable(type) ? 29 : 61) != 29) {
                    Log.d("adt_ads", type + " not exits");
                } else {
                    int typeSeed = rotor;
                    int typeStep = (typeSeed ^ 0x57) + ((typeSeed & 0x57) << 1);
                    cursor = typeStep % 128;
                    int typeParity = typeStep % 2;
                    int j = -1;
                    // Type mapping: "1" gives 7; "2" gives 5 when cursor + 9 is even, else 4; "3"
                    // gives 3 when rotor + 45 is even, else 2; "4" gives 3; "6" gives 0; "7" gives
                    // 0 when rotor + 119 is even, else 1; "10" gives 4; "11" gives 39 on an even
                    // step, which matches no slot, else 6.
                    switch (type.hashCode()) {
                        case 49:
                            if (type.equals("1")) {
                                j = 7;
                            }
                            break;
                        case 50:
                            {
                                if ((type.equals("2") ? 0 : 1) != 0) {
                                    break;
                                }
                                int twoStep = cursor + 10 - 1;
                                rotor = twoStep % 128;
                                // The ternary yields 1 only for an odd twoStep, so odd twoStep
                                // values reach j = 4 and even ones j = 5; for cursor 0 the step 9
                                // is odd, so j is 4.
                                if ((twoStep % 2 != 0 ? 1 : 0) != 1) {
                                    j = 5;
                                    break;
                                }
                                j = 4;
                                break;
                            }
                        case 51:
                            if (type.equals("3")) {
                                int threeStep = rotor + 46 - 1;
                                cursor = threeStep % 128;
                                if (threeStep % 2 == 0) {
                                    j = 3;
                                    break;
                                }
                                j = 2;
                            }
                            break;
                        case 52:
                            if ((type.equals("4") ? 0 : 1) != 1) {
                                j = 3;
                            }
                            break;
                        case 54:
                            if ((type.equals("6") ? 1 : 0) != 0) {
                                int sixStep = cursor + 31;
                                rotor = sixStep % 128;
                                int sixParity = sixStep % 2;
                                j = 0;
                            }
                            break;
                        case 55:
                            if ((type.equals("7") ? 0 : 1) != 1) {
                                int sevenSeed = rotor;
                                int sevenStep = (sevenSeed ^ 0x77) + ((sevenSeed & 0x77) << 1);
                                cursor = sevenStep % 128;
                                if ((sevenStep % 2 == 0 ? 3 : 44) != 44) {
                                    j = 0;
                                    break;
                                }
                                j = 1;
                            }
                            break;
                        case 1567:
                            if (type.equals("10")) {
                                int tenSeed = cursor;
                                int tenStep = ((tenSeed | 0x29) << 1) - (tenSeed ^ 0x29);
                                rotor = tenStep % 128;
                                if (tenStep % 2 != 0) {}
                                j = 4;
                            }
                            break;
                        case 1568:
                            if (type.equals("11")) {
                                int elevenSeed = rotor;
                                int elevenStep = (elevenSeed & 0x63) + (elevenSeed | 0x63);
                                cursor = elevenStep % 128;
                                // elevenStep = rotor + 99; for rotor 0 the step 99 is odd, so j is
                                // 6 and TypeSixSlotItem is built.
                                j = elevenStep % 2 == 0 ? 39 : 6;
                            }
                            break;
                        default:
                            break;
                    }
                    BaseAd2Slot slot;
                    // Slots for j 0, 1, 3 and 5 also receive the placement's reward-on-complete
                    // flag; j 5 builds FacebookRewardedVideo from the context instead of the
                    // placement.
                    switch (j) {
                        case 0:
                            slot = new TypeZeroSlotItem(placement, mp.getKey(), placement.isRewardOnComplete(),
                                    listener);
                            break;
                        case 1:
                            slot = new TypeOneSlotItem(placement, mp.getKey(), placement.isRewardOnComplete(), listener);
                            break;
                        case 2:
                            slot = new TypeTwoSlotItem(placement, mp.getKey(), listener);
                            break;
                        case 3:
                            slot = new TypeThreeSlotItem(placement, mp.getKey(), placement.isRewardOnComplete(),
                                    listener);
                            break;
                        case 4:
                            slot = new TypeFourSlotItem(placement, mp.getKey(), listener);
                            break;
                        case 5:
                            {
                                slot = new FacebookRewardedVideo(context, mp.getKey(), placement.isRewardOnComplete(),
                                        listener);
                                int fiveSeed = rotor;
                                int fiveStep = (fiveSeed & 0x35) + (fiveSeed | 0x35);
                                cursor = fiveStep % 128;
                                int fiveParity = fiveStep % 2;
                                break;
                            }
                        case 6:
                            slot = new TypeSixSlotItem(placement, mp.getKey(), listener);
                            break;
                        case 7:
                            slot = new TypeSevenSlotItem(placement, mp.getKey(), listener);
                            break;
                        default:
                            slot = null;
                            break;
                    }
                    // As in the other builders, the position is stamped before the slot is
                    // appended, so getIndex matches the entry's place in sorted_mps.
                    if (slot != null) {
                        slot.setIndex(i);
                        sortedAds.add(slot);
                        int addSeed = cursor;
                        int addStep = (addSeed ^ 0x17) + ((addSeed & 0x17) << 1);
                        rotor = addStep % 128;
                        int addParity = addStep % 2;
                    }
                }
            }
        }
        // Never null at this point, but possibly empty.
        return sortedAds;
    }

    /**
     * Always returns a one-element list holding a HouseAdItem built from the placement and
     * request; the context argument is not used.
     */
    public List<BaseHouseItem> buildHouseAds(Context context, AdPlacement placement,
                                             HouseRequest houseRequest) {
        List<BaseHouseItem> houseAds = new ArrayList<>(1);
        BaseHouseItem houseItem = new HouseAdItem(placement, houseRequest);
        houseAds.add(houseItem);
        // state = cursor + 69, and rotor keeps state % 128, so this call still advances the shared
        // counters.
        int state = cursor + 70 - 1;
        rotor = state % 128;
        if ((state % 2 != 0 ? 42 : 72) != 72) {
            int length = ((Object[]) null).length;
        }
        return houseAds;
    }

    /**
     * Returns Object's hash code for this instance, bypassing any override.
     */
    private int baseHashCode() {
        return super.hashCode();
    }

}
