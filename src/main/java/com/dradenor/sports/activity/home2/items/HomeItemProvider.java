/*
 * Builds home-page cards from fixed in-code data, choosing their content by the page type that
 * HomeVariant reads from the A/B test. getHomeItems assembles the card list for the current type.
 * Each build method fills a fresh model object from fixed parallel lists indexed by position, then
 * wraps it in a HomeItem subtype. A LocalDataType of PLACEHOLDER yields cards that carry mostly a
 * placeholder image, while any other value fills images, titles and links. Titles come from app
 * string resources, so the application must be reachable through AppCore before any builder runs.
 */
package com.dradenor.sports.activity.home2.items;

import kotlin.jvm.internal.Intrinsics;

import com.dradenor.bfsports.R;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.common.net.model.v1.SportsIndexList;
import com.dradenor.sports.common.net.model.v1.SportsIndexNative;
import com.dradenor.sports.common.net.model.v1.SportsIndexSale;
import com.dradenor.sports.common.net.model.v1.SportsIndexTask;
import com.dradenor.sports.common.net.model.v1.SportsIndexTop;

import java.util.ArrayList;
import java.util.List;

public final class HomeItemProvider {
    /**
     * Single shared instance; the class keeps no fields, so every call rebuilds its results from
     * scratch.
     */
    public static final HomeItemProvider instance = new HomeItemProvider();

    private HomeItemProvider() {
    }

    /**
     * Resolves a string resource id through the application's resources; the null check throws,
     * naming the expression, if the lookup returns null.
     */
    private final String getString(int i) {
        String string = AppCore.getApplication().getResources().getString(i);
        Intrinsics.checkNotNullExpressionValue(string, "getApplication().resources.getString(this)");
        return string;
    }

    public final List<HomeItem> getHomeItems() {
        // Read once here, but the builders below read the page type again themselves rather than
        // taking it as a parameter.
        String str = HomeVariant.instance.getPageType();
        // The case labels are the hash codes of the one-letter strings A, B and C, so each case
        // confirms the match with equals; any other type falls through to the empty list.
        switch (str.hashCode()) {
            case 65:
                if (str.equals("A")) {
                    // Type A leads with the task card, then the grid and sport list, all built as
                    // placeholders.
                    return kotlin.collections.CollectionsKt.mutableListOf(new HomeItem[]{buildTask(LocalDataType.PLACEHOLDER), buildNative(LocalDataType.PLACEHOLDER), buildList(LocalDataType.PLACEHOLDER)});
                }
                break;
            case 66:
                if (str.equals("B")) {
                    // Types B and C share this layout, with a top card in place of the task card;
                    // buildTopList itself decides which top subtype to return.
                    return kotlin.collections.CollectionsKt.mutableListOf(new HomeItem[]{buildTopList(LocalDataType.PLACEHOLDER), buildNative(LocalDataType.PLACEHOLDER), buildList(LocalDataType.PLACEHOLDER)});
                }
                break;
            case 67:
                if (str.equals("C")) {
                    return kotlin.collections.CollectionsKt.mutableListOf(new HomeItem[]{buildTopList(LocalDataType.PLACEHOLDER), buildNative(LocalDataType.PLACEHOLDER), buildList(LocalDataType.PLACEHOLDER)});
                }
                break;
        }
        // Unknown page types show no local cards; this list is read-only, unlike the mutable
        // three-item lists above.
        return kotlin.collections.CollectionsKt.emptyList();
    }

    public final HomeItem.TaskItem buildTask(LocalDataType localDataType) {
        Intrinsics.checkNotNullParameter(localDataType, "localDataType");
        SportsIndexTask sportsIndexTask = new SportsIndexTask();
        // -100 marks a placeholder task; every other data type, NONE included, gets zero days.
        sportsIndexTask.days = localDataType == LocalDataType.PLACEHOLDER ? -100L : 0L;
        // The link is set for both data types, unlike the other builders, which set no link on
        // placeholder slots.
        sportsIndexTask.url = "app://sports/jumprope?type=1&time=60&jumpfrom=shouyetop";
        return new HomeItem.TaskItem(sportsIndexTask);
    }

    public final HomeItem.SaleItem buildSale(LocalDataType localDataType) {
        Intrinsics.checkNotNullParameter(localDataType, "localDataType");
        SportsIndexSale sportsIndexSale = new SportsIndexSale();
        // Wraps a freshly constructed sale model with no fields set.
        return new HomeItem.SaleItem(sportsIndexSale);
    }

    public final HomeItem.TopOperatorItem buildTopList(LocalDataType localDataType) {
        Intrinsics.checkNotNullParameter(localDataType, "localDataType");
        // Every list here holds exactly three entries, one per top slot, read by index in the loop
        // below; the B layout and all other layouts use separate image and link sets.
        List topBPlaceholderImages = kotlin.collections.CollectionsKt.listOf(new String[]{"PLACEHOLDER_RES_ID_2131231027", "PLACEHOLDER_RES_ID_2131231031", "PLACEHOLDER_RES_ID_2131231029"});
        List topBDefaultImages = kotlin.collections.CollectionsKt.listOf(new String[]{"DEFAULT_RES_ID_2131231026", "DEFAULT_RES_ID_2131231030", "DEFAULT_RES_ID_2131231028"});
        List topPlaceholderImages = kotlin.collections.CollectionsKt.listOf(new String[]{"PLACEHOLDER_RES_ID_2131231038", "PLACEHOLDER_RES_ID_2131231040", "PLACEHOLDER_RES_ID_2131231042"});
        List topDefaultImages = kotlin.collections.CollectionsKt.listOf(new String[]{"DEFAULT_RES_ID_2131231037", "DEFAULT_RES_ID_2131231039", "DEFAULT_RES_ID_2131231041"});
        List topBUrls = kotlin.collections.CollectionsKt.listOf(new String[]{"app://sports/jumprope?type=1&time=60&jumpfrom=shouyetop_1",
                "zyb://sport-v3/page/tabloidSports/index?from=shouyetop",
                "https://activity.example/gtactivity/gtcode/p?actId=445&groupId=1&webviewFrameNotAdapterIphoneX=1&ZybHideTitle=1&hideNativeTitleBar=1&activityId=de9af32dd58a70d45d05dd1bb1bae374"});
        List topUrls = kotlin.collections.CollectionsKt.listOf(new String[]{"app://sports/jumprope?type=1&time=60&jumpfrom=shouyetop_1",
                "zyb://sport-v3/page/tabloidSports/index?from=shouyetop",
                "zyb://sport/page/physicalGrade.html?ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&lastfrom=bfyd_jingang"});
        SportsIndexTop sportsIndexTop = new SportsIndexTop();
        sportsIndexTop.list = new ArrayList();
        // Three slots; adding a slot needs a fourth entry in every list above, or get(i) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 3; i++) {
            SportsIndexTop.ListItem listItem = new SportsIndexTop.ListItem();
            // The page type is read again for each slot; only type B uses the B sets, while A, C
            // and unknown types use the other sets.
            if (Intrinsics.areEqual((Object) HomeVariant.instance.getPageType(), (Object) HomeVariant.PAGE_TYPE_B)) {
                // Placeholder slots get only an image; their url is never set here.
                if (localDataType == LocalDataType.PLACEHOLDER) {
                    listItem.image = (String) topBPlaceholderImages.get(i);
                } else {
                    listItem.image = (String) topBDefaultImages.get(i);
                    listItem.url = (String) topBUrls.get(i);
                }
            } else if (localDataType == LocalDataType.PLACEHOLDER) {
                listItem.image = (String) topPlaceholderImages.get(i);
            } else {
                listItem.image = (String) topDefaultImages.get(i);
                listItem.url = (String) topUrls.get(i);
            }
            sportsIndexTop.list.add(listItem);
        }
        // Example: type B with DEFAULT data gives a TopSecondaryItem whose three slots carry the B
        // images and links, while type C gives a TopPrimaryItem built from the other sets.
        return Intrinsics.areEqual((Object) HomeVariant.instance.getPageType(), (Object) HomeVariant.PAGE_TYPE_B) ? new HomeItem.TopSecondaryItem(sportsIndexTop) : new HomeItem.TopPrimaryItem(sportsIndexTop);
    }

    public final HomeItem.NativeItem buildNative(LocalDataType localDataType) {
        Intrinsics.checkNotNullParameter(localDataType, "localDataType");
        // Each layout has four images, links and titles in parallel lists. Position i in one list
        // belongs with position i in the others, so reordering a layout means changing all three
        // lists together.
        List imagesA = kotlin.collections.CollectionsKt.listOf(new String[]{"DEFAULT_RES_ID_2131230996", "DEFAULT_RES_ID_2131230998", "DEFAULT_RES_ID_2131230997", "DEFAULT_RES_ID_2131230995"});
        List urlsA = kotlin.collections.CollectionsKt.listOf(new String[]{"zyb://bf-sport-v3/page/sport-home/index?ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&from=jingang1&isShowfeBack=1",
                "https://activity.example/gtactivity/gtcode/p?actId=445&groupId=1&webviewFrameNotAdapterIphoneX=1&ZybHideTitle=1&hideNativeTitleBar=1&activityId=de9af32dd58a70d45d05dd1bb1bae374",
                "zyb://sport/page/trainingPlan?ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&ZybCloseLoading=1",
                "zyb://sport/page/physicalGrade.html?ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&lastfrom=bfyd_jingang"});
        // Titles are resolved on every call, even when only placeholders will be built, so the
        // resource lookup runs regardless of data type.
        List titlesA = kotlin.collections.CollectionsKt.listOf(new String[]{getString(R.string.home2_fixed_default_item_name_ai), getString(R.string.home2_fixed_default_item_name_sport_coin), getString(R.string.home2_fixed_default_item_name_training_plan), getString(R.string.home2_fixed_default_item_name_physical_test_calculator)});
        List imagesB = kotlin.collections.CollectionsKt.listOf(new String[]{"DEFAULT_RES_ID_2131231021", "DEFAULT_RES_ID_2131231023", "DEFAULT_RES_ID_2131231022", "DEFAULT_RES_ID_2131231020"});
        List urlsB = kotlin.collections.CollectionsKt.listOf(new String[]{"zyb://bf-sport-v3/page/sport-home/index?ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&from=jingang2&isShowfeBack=1",
                "zyb://sport/page/trainingPlan?ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&ZybCloseLoading=1",
                "https://activity.example/gtactivity/gtcode/p?actId=465&groupId=1&webviewFrameNotAdapterIphoneX=1&ZybHideTitle=1&hideNativeTitleBar=1&lastfrom=2&activityId=7f012e3e24b843a960379317300e469e&lastfrom=2&ZybCloseLoading=1&forbidHttpScheme=1&swapBack=false",
                "zyb://sport/page/physicalGrade.html?ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&lastfrom=bfyd_jingang"});
        List titlesB = kotlin.collections.CollectionsKt.listOf(new String[]{getString(R.string.home2_fixed_default_item_name_ai), getString(R.string.home2_fixed_default_item_name_training_plan), getString(R.string.home2_fixed_default_item_name_follow_jump_course), getString(R.string.home2_fixed_default_item_name_physical_test_calculator)});
        List imagesC = kotlin.collections.CollectionsKt.listOf(new String[]{"DEFAULT_RES_ID_2131231033", "DEFAULT_RES_ID_2131231035", "DEFAULT_RES_ID_2131231034", "DEFAULT_RES_ID_2131231032"});
        List urlsC = kotlin.collections.CollectionsKt.listOf(new String[]{"zyb://bf-sport-v3/page/sport-home/index?ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&from=jingang3&isShowfeBack=1",
                "https://activity.example/gtactivity/gtcode/p?actId=465&groupId=1&webviewFrameNotAdapterIphoneX=1&ZybHideTitle=1&hideNativeTitleBar=1&lastfrom=2&activityId=7f012e3e24b843a960379317300e469e&lastfrom=3&ZybCloseLoading=1&forbidHttpScheme=1&swapBack=false",
                "https://activity.example/gtactivity/gtcode/p?actId=445&groupId=1&webviewFrameNotAdapterIphoneX=1&ZybHideTitle=1&hideNativeTitleBar=1&activityId=de9af32dd58a70d45d05dd1bb1bae374",
                "zyb://sport/page/trainingPlan?ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&ZybCloseLoading=1"});
        List titlesC = kotlin.collections.CollectionsKt.listOf(new String[]{getString(R.string.home2_fixed_default_item_name_ai), getString(R.string.home2_fixed_default_item_name_follow_jump_course), getString(R.string.home2_fixed_default_item_name_sport_coin), getString(R.string.home2_fixed_default_item_name_training_plan)});
        SportsIndexNative sportsIndexNative = new SportsIndexNative();
        sportsIndexNative.list = new ArrayList();
        // Four grid slots, matching the length of every per-layout list.
        for (int i = 0; i < 4; i++) {
            SportsIndexNative.ListItem listItem = new SportsIndexNative.ListItem();
            // Placeholder slots share one image and get no title or link.
            if (localDataType == LocalDataType.PLACEHOLDER) {
                listItem.image = "PLACEHOLDER_RES_ID_2131230990";
            } else {
                String image;
                // A String switch calls equals on the page type, so a null type throws
                // NullPointerException here.
                switch (HomeVariant.instance.getPageType()) {
                    case "A":
                        image = (String) imagesA.get(i);
                        break;
                    case "B":
                        image = (String) imagesB.get(i);
                        break;
                    case "C":
                        image = (String) imagesC.get(i);
                        break;
                    // An unknown page type falls back to the A images, but the switches below give
                    // it an empty title and an empty link.
                    default:
                        image = (String) imagesA.get(i);
                        break;
                }
                listItem.image = image;
                // Starts empty so that the default branch of the link switch leaves an empty link.
                String str = "";
                String title;
                switch (HomeVariant.instance.getPageType()) {
                    case "A":
                        title = (String) titlesA.get(i);
                        break;
                    case "B":
                        title = (String) titlesB.get(i);
                        break;
                    case "C":
                        title = (String) titlesC.get(i);
                        break;
                    default:
                        title = "";
                        break;
                }
                // Example: type B with DEFAULT data at i = 2 gives the third B image, the
                // follow-jump-course title and the third B link.
                listItem.title = title;
                switch (HomeVariant.instance.getPageType()) {
                    case "A":
                        str = (String) urlsA.get(i);
                        break;
                    case "B":
                        str = (String) urlsB.get(i);
                        break;
                    case "C":
                        str = (String) urlsC.get(i);
                        break;
                    default:
                        break;
                }
                listItem.url = str;
            }
            sportsIndexNative.list.add(listItem);
        }
        return new HomeItem.NativeItem(sportsIndexNative);
    }

    public final HomeItem.SportsListItem buildList(LocalDataType localDataType) {
        Intrinsics.checkNotNullParameter(localDataType, "localDataType");
        // Four parallel lists, one entry per recommended sport; the same index picks image, title,
        // subtitle and link.
        List images = kotlin.collections.CollectionsKt.listOf(new String[]{"DEFAULT_RES_ID_2131230992", "DEFAULT_RES_ID_2131230994", "DEFAULT_RES_ID_2131230993", "DEFAULT_RES_ID_2131230991"});
        List titles = kotlin.collections.CollectionsKt.listOf(new String[]{getString(R.string.home2_recommend_sport_default_title_1), getString(R.string.home2_recommend_sport_default_title_2), getString(R.string.home2_recommend_sport_default_title_3), getString(R.string.home2_recommend_sport_default_title_4)});
        List subTitles = kotlin.collections.CollectionsKt.listOf(new String[]{getString(R.string.home2_recommend_sport_default_subtitle_1), getString(R.string.home2_recommend_sport_default_subtitle_2), getString(R.string.home2_recommend_sport_default_subtitle_3), getString(R.string.home2_recommend_sport_default_subtitle_4)});
        List urls = kotlin.collections.CollectionsKt.listOf(new String[]{"zyb://sport/page/sportIntroduce?sportName=bf-sports-11&ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&jumpfrom=shouye_11",
                "zyb://bf-sport-v3/page/jmp-rope/index?ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&jumpfrom=shouye_1",
                "zyb://sport/page/sportIntroduce?sportName=bf-sports-43&ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&jumpfrom=shouye_43",
                "zyb://sport/page/sportIntroduce?sportName=bf-sports-41&ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&jumpfrom=shouye_41"});
        SportsIndexList sportsIndexList = new SportsIndexList();
        sportsIndexList.list = new ArrayList();
        // Unlike the top card and the grid, this list is the same for every page type.
        for (int i = 0; i < 4; i++) {
            SportsIndexList.ListItem listItem = new SportsIndexList.ListItem();
            // Placeholder rows set only img, leaving title, subtitle and url as the model
            // initializes them.
            if (localDataType == LocalDataType.PLACEHOLDER) {
                listItem.img = "PLACEHOLDER_RES_ID_2131231043";
            } else {
                listItem.img = (String) images.get(i);
                listItem.title = (String) titles.get(i);
                listItem.subTitle = (String) subTitles.get(i);
                listItem.url = (String) urls.get(i);
            }
            sportsIndexList.list.add(listItem);
        }
        return new HomeItem.SportsListItem(sportsIndexList);
    }

    /**
     * NONE and DEFAULT take the same non-placeholder path in each builder that branches on this
     * value; only PLACEHOLDER changes the output.
     */
    public enum LocalDataType {
        NONE,
        PLACEHOLDER,
        DEFAULT
    }
}
