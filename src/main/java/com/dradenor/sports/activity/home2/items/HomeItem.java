/*
 * Models the entries of a home screen list: each nested subclass wraps one model from the v1 net
 * package and reports a fixed view type, span size and priority, while the abstract base supplies
 * defaults. Callers compare an item with a newer one through areContentsSame, which casts its
 * argument to the receiver's own subclass, so it must only be given an item of the same class. The
 * list-backed subclasses walk both lists in step and compare chosen fields position by position,
 * and some of them override hasContent to report false for a null or empty list. EndItem is a
 * shared singleton with the highest priority.
 */
package com.dradenor.sports.activity.home2.items;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.dradenor.sports.common.net.model.v1.SportsIndexActivity;
import com.dradenor.sports.common.net.model.v1.SportsIndexFun;
import com.dradenor.sports.common.net.model.v1.SportsIndexList;
import com.dradenor.sports.common.net.model.v1.SportsIndexNative;
import com.dradenor.sports.common.net.model.v1.SportsIndexRecommend;
import com.dradenor.sports.common.net.model.v1.SportsIndexSale;
import com.dradenor.sports.common.net.model.v1.SportsIndexTask;
import com.dradenor.sports.common.net.model.v1.SportsIndexTop;

import java.util.Collection;
import java.util.List;

/**
 * Comparable is implemented raw, so compareTo takes any Object and relies on the caller passing a
 * HomeItem.
 */
public abstract class HomeItem implements Comparable {

    /**
     * A private constructor can only be called from inside this class body, so the item kinds are
     * closed to the nested subclasses declared here.
     */
    private HomeItem() {
    }

    /**
     * The default answer treats every newer item as changed; each concrete subclass here overrides
     * it with its own comparison.
     */
    public boolean areContentsSame(HomeItem newItem) {
        Intrinsics.checkParameterIsNotNull(newItem, "newItem");
        return false;
    }

    public int getSortOrder() {
        return 0;
    }

    /**
     * Orders by the difference of the two sort orders: with 3 and 5 the result is -2, so this item
     * sorts first; equal orders give 0.
     */
    public int compareSortOrder(HomeItem other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        return getSortOrder() - other.getSortOrder();
    }

    @Override
    public int compareTo(Object other) {
        // The cast throws ClassCastException when other is not a HomeItem.
        return compareSortOrder((HomeItem) other);
    }

    /**
     * Every concrete subclass here overrides this to return true.
     */
    public boolean isFullWidth() {
        return false;
    }

    /**
     * The shown subclasses use 1 to 9 and 100, each value held by exactly one class.
     */
    public abstract int getViewType();

    /**
     * Each concrete subclass here returns the same number as its view type, for example 2 for
     * TopPrimaryItem and 100 for EndItem.
     */
    public int getSpanSize() {
        return 0;
    }

    /**
     * Subclasses spread their values from 10 up to 90, with EndItem at Integer.MAX_VALUE;
     * FunItem's value also depends on the page type.
     */
    public int getPriority() {
        return 0;
    }

    /**
     * Only TopOperatorItem, FunItem and RecommendItem override this, each returning false when its
     * model's list is null or empty.
     */
    public boolean hasContent() {
        return true;
    }

    /**
     * A newer item of the same view type replaces the shown one instead of being merged beside it.
     */
    public boolean isSingleDisplay() {
        return true;
    }

    /**
     * Wraps a task model and compares it as a whole rather than field by field.
     */
    public static final class TaskItem extends HomeItem {
        private final SportsIndexTask operatorItem;

        public TaskItem(SportsIndexTask operatorItem) {
            Intrinsics.checkParameterIsNotNull(operatorItem, "operatorItem");
            this.operatorItem = operatorItem;
        }

        public final SportsIndexTask getOperatorItem() {
            return this.operatorItem;
        }

        @Override
        public boolean areContentsSame(HomeItem newItem) {
            Intrinsics.checkParameterIsNotNull(newItem, "newItem");
            // Kotlin's areEqual is a null-tolerant equals, so sameness rests on the model's own
            // equals; the cast requires newItem to be a TaskItem.
            return Intrinsics.areEqual(((TaskItem) newItem).operatorItem, this.operatorItem);
        }

        @Override
        public int getViewType() {
            return 1;
        }

        @Override
        public boolean isFullWidth() {
            return true;
        }

        @Override
        public int getSpanSize() {
            return 1;
        }

        @Override
        public int getPriority() {
            return 10;
        }
    }

    /**
     * Holds the shared top model and list comparison for TopPrimaryItem and TopSecondaryItem,
     * leaving view type, span size and priority to them.
     */
    public static abstract class TopOperatorItem extends HomeItem {
        private final SportsIndexTop operatorItem;

        public TopOperatorItem(SportsIndexTop operatorItem) {
            Intrinsics.checkParameterIsNotNull(operatorItem, "operatorItem");
            this.operatorItem = operatorItem;
        }

        public SportsIndexTop getOperatorItem() {
            return this.operatorItem;
        }

        @Override
        public boolean hasContent() {
            // A null or empty list means there is nothing to show, so hasContent returns false.
            List<SportsIndexTop.ListItem> list = getOperatorItem().list;
            return !(list == null || list.isEmpty());
        }

        // 逐项比较两个列表，两者都为空时视为相同
        protected final boolean isSameTopList(List<? extends SportsIndexTop.ListItem> list,
                                              List<? extends SportsIndexTop.ListItem> list2) {
            // Null and empty are treated alike: comparing a null list with an empty one returns
            // true here.
            if (list == null || list.isEmpty()) {
                if (list2 == null || list2.isEmpty()) {
                    return true;
                }
            }
            // A null list counts as size 0, so a list of 2 against one of 3 returns false before
            // any element is read.
            int size = list != null ? list.size() : 0;
            int size2 = list2 != null ? list2.size() : 0;
            if (size != size2) {
                return false;
            }
            // i is the position in list that pairs with the element currently taken from list2.
            int i = 0;
            if (list2 != null) {
                for (Object obj : list2) {
                    int i2 = i + 1;
                    // The counter only goes negative after wrapping past Integer.MAX_VALUE, and
                    // throwIndexOverflow throws in that case instead of reading a wrong index.
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    SportsIndexTop.ListItem listItem = (SportsIndexTop.ListItem) obj;
                    // Sizes are equal and list2 is non-empty at this point, so list holds an
                    // element at index i.
                    SportsIndexTop.ListItem listItem2 = list != null ? list.get(i) : null;
                    // The url and image fields decide sameness; with [a, b] against [a, c] where c
                    // has another image, the loop passes index 0 and returns false at index 1.
                    if (Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.url : null), (Object) listItem.url) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.image : null), (Object) listItem.image) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.url : null), (Object) listItem.url)) {
                        // Advancing only on a match means any mismatch ends the walk with false,
                        // and reaching the end returns true.
                        i = i2;
                    } else {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public boolean isFullWidth() {
            return true;
        }
    }

    /**
     * Top model item with view type, span size 2 and priority 20.
     */
    public static final class TopPrimaryItem extends TopOperatorItem {
        public TopPrimaryItem(SportsIndexTop operatorItem) {
            super(operatorItem);
            Intrinsics.checkParameterIsNotNull(operatorItem, "operatorItem");
        }

        @Override
        public boolean areContentsSame(HomeItem newItem) {
            Intrinsics.checkParameterIsNotNull(newItem, "newItem");
            // The cast requires newItem to be a TopPrimaryItem.
            return isSameTopList(getOperatorItem().list,
                    ((TopPrimaryItem) newItem).getOperatorItem().list);
        }

        @Override
        public int getViewType() {
            return 2;
        }
        
        @Override
        public int getSpanSize() {
            return 2;
        }
        
        @Override
        public int getPriority() {
            return 20;
        }
    }

    /**
     * Top model item with view type, span size 3 and priority 30.
     */
    public static final class TopSecondaryItem extends TopOperatorItem {
        public TopSecondaryItem(SportsIndexTop operatorItem) {
            super(operatorItem);
            Intrinsics.checkParameterIsNotNull(operatorItem, "operatorItem");
        }

        @Override
        public boolean areContentsSame(HomeItem newItem) {
            Intrinsics.checkParameterIsNotNull(newItem, "newItem");
            // The cast requires newItem to be a TopSecondaryItem.
            return isSameTopList(getOperatorItem().list,
                    ((TopSecondaryItem) newItem).getOperatorItem().list);
        }

        @Override
        public int getViewType() {
            return 3;
        }

        @Override
        public int getSpanSize() {
            return 3;
        }

        @Override
        public int getPriority() {
            return 30;
        }
    }

    /**
     * Wraps a native model whose list is compared on six fields per element.
     */
    public static final class NativeItem extends HomeItem {
        private final SportsIndexNative operatorItem;

        public NativeItem(SportsIndexNative operatorItem) {
            Intrinsics.checkParameterIsNotNull(operatorItem, "operatorItem");
            this.operatorItem = operatorItem;
        }

        public final SportsIndexNative getOperatorItem() {
            return this.operatorItem;
        }

        @Override
        public boolean areContentsSame(HomeItem newItem) {
            Intrinsics.checkParameterIsNotNull(newItem, "newItem");
            // Both sides read the lists straight from the field; newItem must be a NativeItem for
            // the cast to succeed.
            return isSameNativeList(operatorItem.list,
                    ((NativeItem) newItem).operatorItem.list);
        }

        private boolean isSameNativeList(List<? extends SportsIndexNative.ListItem> list,
                                List<? extends SportsIndexNative.ListItem> list2) {
            // Two null or empty lists count as the same, so no element is read for them.
            if (list == null || list.isEmpty()) {
                if (list2 == null || list2.isEmpty()) {
                    return true;
                }
            }

            // A null list counts as size 0 and a size mismatch returns false at once.
            int size = list != null ? list.size() : 0;
            int size2 = list2 != null ? list2.size() : 0;
            if (size != size2) {
                return false;
            }

            int i = 0;
            if (list2 != null) {
                for (Object obj : list2) {
                    int i2 = i + 1;
                    // Guards against the position counter wrapping negative, in the same way as
                    // the top list comparison.
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    SportsIndexNative.ListItem listItem = (SportsIndexNative.ListItem) obj;
                    SportsIndexNative.ListItem listItem2 = list != null ? list.get(i) : null;
                    // id and subscriptVc are compared with ==, the other fields with null-tolerant
                    // areEqual; a null old element fails the == checks and so counts as changed.
                    if ((listItem2 != null && listItem2.id == listItem.id) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.url : null), (Object) listItem.url) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.image : null), (Object) listItem.image) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.subscript : null), (Object) listItem.subscript) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.title : null), (Object) listItem.title) &&
                            (listItem2 != null && listItem2.subscriptVc == listItem.subscriptVc)) {
                        i = i2;
                    } else {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public int getViewType() {
            return 4;
        }

        @Override
        public boolean isFullWidth() {
            return true;
        }

        @Override
        public int getSpanSize() {
            return 4;
        }

        @Override
        public int getPriority() {
            return 40;
        }
    }

    public static final class FunItem extends HomeItem {
        /**
         * Not final, so it stays null when the item is built through the no-argument constructor.
         */
        private SportsIndexFun operatorItem;

        public final SportsIndexFun getOperatorItem() {
            return this.operatorItem;
        }

        @Override
        public boolean hasContent() {
            // An empty or null list gives false, the same rule the top and recommend items use.
            List<SportsIndexFun.ListItem> list = operatorItem.list;
            return !(list == null || list.isEmpty());
        }

        @Override
        public boolean areContentsSame(HomeItem newItem) {
            Intrinsics.checkParameterIsNotNull(newItem, "newItem");
            FunItem funItem = (FunItem) newItem;
            // The title is checked first, so a changed title returns false without walking the
            // lists.
            return Intrinsics.areEqual((Object) operatorItem.title, (Object) funItem.operatorItem.title) &&
                    isSameFunList(operatorItem.list, funItem.operatorItem.list);
        }

        private boolean isSameFunList(List<? extends SportsIndexFun.ListItem> list,
                                List<? extends SportsIndexFun.ListItem> list2) {
            // Null and empty lists compare as the same before any size check.
            if (list == null || list.isEmpty()) {
                if (list2 == null || list2.isEmpty()) {
                    return true;
                }
            }

            // A null list counts as size 0; differing sizes return false.
            int size = list != null ? list.size() : 0;
            int size2 = list2 != null ? list2.size() : 0;
            if (size != size2) {
                return false;
            }
            int i = 0;
            if (list2 != null) {
                for (Object obj : list2) {
                    int i2 = i + 1;
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    SportsIndexFun.ListItem listItem = (SportsIndexFun.ListItem) obj;
                    SportsIndexFun.ListItem listItem2 = list != null ? list.get(i) : null;
                    // url, image, title and jumpFrom use areEqual while sportType uses ==; a null
                    // old element makes the last check false.
                    if (Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.url : null), (Object) listItem.url) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.image : null), (Object) listItem.image) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.title : null), (Object) listItem.title) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.jumpFrom : null), (Object) listItem.jumpFrom) &&
                            (listItem2 != null && listItem2.sportType == listItem.sportType)) {
                        i = i2;
                    } else {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public int getViewType() {
            return 5;
        }

        @Override
        public boolean isFullWidth() {
            return true;
        }

        @Override
        public int getSpanSize() {
            return 5;
        }

        // 页面类型为 B 时优先级不同
        @Override
        public int getPriority() {
            // areEqual tolerates a null page type, which then gives 60; only the exact string "B"
            // gives 80, putting the item above ActivityItem's 70 instead of below it.
            int priority = Intrinsics.areEqual((Object) HomeVariant.instance.getPageType(), (Object) "B") ? 80 : 60;
            return priority;
        }

        /**
         * Leaves operatorItem unassigned, so getOperatorItem returns null for an item built this
         * way.
         */
        protected FunItem() {
        }

        public FunItem(SportsIndexFun operatorItem) {
            Intrinsics.checkParameterIsNotNull(operatorItem, "operatorItem");
            this.operatorItem = operatorItem;
        }
    }

    /**
     * Wraps an activity model compared as a whole through its equals.
     */
    public static final class ActivityItem extends HomeItem {
        private final SportsIndexActivity operatorItem;

        public ActivityItem(SportsIndexActivity operatorItem) {
            Intrinsics.checkParameterIsNotNull(operatorItem, "operatorItem");
            this.operatorItem = operatorItem;
        }

        public final SportsIndexActivity getOperatorItem() {
            return this.operatorItem;
        }

        @Override
        public boolean areContentsSame(HomeItem newItem) {
            Intrinsics.checkParameterIsNotNull(newItem, "newItem");
            // Requires newItem to be an ActivityItem; the comparison is null-tolerant on the
            // stored model.
            return Intrinsics.areEqual(((ActivityItem) newItem).operatorItem, this.operatorItem);
        }

        @Override
        public int getViewType() {
            return 6;
        }

        @Override
        public boolean isFullWidth() {
            return true;
        }

        @Override
        public int getSpanSize() {
            return 6;
        }

        @Override
        public int getPriority() {
            return 70;
        }
    }

    /**
     * Wraps a sale model whose list elements are compared on url and img only.
     */
    public static final class SaleItem extends HomeItem {
        private final SportsIndexSale operatorItem;

        public SaleItem(SportsIndexSale operatorItem) {
            Intrinsics.checkParameterIsNotNull(operatorItem, "operatorItem");
            this.operatorItem = operatorItem;
        }

        public final SportsIndexSale getOperatorItem() {
            return this.operatorItem;
        }

        @Override
        public boolean areContentsSame(HomeItem newItem) {
            Intrinsics.checkParameterIsNotNull(newItem, "newItem");
            return isSameSaleList(this.operatorItem.list,
                    ((SaleItem) newItem).operatorItem.list);
        }

        private boolean isSameSaleList(List<? extends SportsIndexSale.ListItem> list,
                List<? extends SportsIndexSale.ListItem> list2) {
            // Two null or empty lists are equal; one empty against one filled falls through to the
            // size check and returns false.
            if (list == null || list.isEmpty()) {
                if (list2 == null || list2.isEmpty()) {
                    return true;
                }
            }

            int size = list != null ? list.size() : 0;
            int size2 = list2 != null ? list2.size() : 0;
            if (size != size2) {
                return false;
            }

            int i = 0;
            if (list2 != null) {
                for (Object obj : list2) {
                    int i2 = i + 1;
                    // Throws if the counter has wrapped negative, before list.get could receive a
                    // bad index.
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    SportsIndexSale.ListItem listItem = (SportsIndexSale.ListItem) obj;
                    SportsIndexSale.ListItem listItem2 = list != null ? list.get(i) : null;
                    // The first element whose url or img differs ends the walk with false.
                    if (Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.url : null), (Object) listItem.url) &&
                        Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.img : null), (Object) listItem.img)) {
                        i = i2;
                    } else {
                        return false;
                    }
                }
            }
            return true;

        }

        @Override
        public int getViewType() {
            return 9;
        }

        @Override
        public boolean isFullWidth() {
            return true;
        }

        @Override
        public int getSpanSize() {
            return 9;
        }

        @Override
        public int getPriority() {
            return 44;
        }
    }

    /**
     * Wraps a sports list model compared on eight fields per element, the most of any item here.
     */
    public static final class SportsListItem extends HomeItem {
        private final SportsIndexList operatorItem;

        public SportsListItem(SportsIndexList operatorItem) {
            Intrinsics.checkParameterIsNotNull(operatorItem, "operatorItem");
            this.operatorItem = operatorItem;
        }

        public final SportsIndexList getOperatorItem() {
            return this.operatorItem;
        }

        @Override
        public boolean areContentsSame(HomeItem newItem) {
            Intrinsics.checkParameterIsNotNull(newItem, "newItem");
            // Requires newItem to be a SportsListItem.
            return isSameSportsList(operatorItem.list,
                    ((SportsListItem) newItem).operatorItem.list);
        }

        private boolean isSameSportsList(List<? extends SportsIndexList.ListItem> list,
                List<? extends SportsIndexList.ListItem> list2) {
            // Null and empty lists on both sides count as the same list.
            if (list == null || list.isEmpty()) {
                if (list2 == null || list2.isEmpty()) {
                    return true;
                }
            }

            // A null list counts as size 0 and differing sizes return false.
            int size = list != null ? list.size() : 0;
            int size2 = list2 != null ? list2.size() : 0;
            if (size != size2) {
                return false;
            }

            int i = 0;
            if (list2 != null) {
                for (Object obj : list2) {
                    int i2 = i + 1;
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    SportsIndexList.ListItem listItem = (SportsIndexList.ListItem) obj;
                    SportsIndexList.ListItem listItem2 = list != null ? list.get(i) : null;
                    // type and sportType are compared with ==, the text and link fields with
                    // areEqual; all eight must match at the same position for the walk to go on.
                    if (Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.img : null), (Object) listItem.img) &&
                            (listItem2 != null && listItem2.type == listItem.type) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.url : null), (Object) listItem.url) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.title : null), (Object) listItem.title) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.subTitle : null), (Object) listItem.subTitle) &&
                            (listItem2 != null && listItem2.sportType == listItem.sportType) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.jumpFrom : null), (Object) listItem.jumpFrom) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.subscript : null), (Object) listItem.subscript)) {
                        i = i2;
                    } else {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public int getViewType() {
            return 7;
        }

        @Override
        public boolean isFullWidth() {
            return true;
        }

        @Override
        public int getSpanSize() {
            return 7;
        }

        @Override
        public int getPriority() {
            return 90;
        }
    }

    /**
     * Wraps a recommend model and reports no content when its list is null or empty.
     */
    public static final class RecommendItem extends HomeItem {
        private final SportsIndexRecommend operatorItem;

        public RecommendItem(SportsIndexRecommend operatorItem) {
            Intrinsics.checkParameterIsNotNull(operatorItem, "operatorItem");
            this.operatorItem = operatorItem;
        }

        public final SportsIndexRecommend getOperatorItem() {
            return this.operatorItem;
        }

        @Override
        public boolean hasContent() {
            List<SportsIndexRecommend.ListItem> list = operatorItem.list;
            return !(list == null || list.isEmpty());
        }

        @Override
        public boolean areContentsSame(HomeItem newItem) {
            Intrinsics.checkParameterIsNotNull(newItem, "newItem");
            // Requires newItem to be a RecommendItem.
            return isSameRecommendList(this.operatorItem.list,
                    ((RecommendItem) newItem).operatorItem.list);
        }

        private boolean isSameRecommendList(List<? extends SportsIndexRecommend.ListItem> list,
                List<? extends SportsIndexRecommend.ListItem> list2) {
            // Both lists null or empty returns true before the size check.
            if (list == null || list.isEmpty()) {
                if (list2 == null || list2.isEmpty()) {
                    return true;
                }
            }

            // Differing sizes return false; null counts as size 0.
            int size = list != null ? list.size() : 0;
            int size2 = list2 != null ? list2.size() : 0;
            if (size != size2) {
                return false;
            }

            int i = 0;
            if (list2 != null) {
                for (Object obj : list2) {
                    int i2 = i + 1;
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    SportsIndexRecommend.ListItem listItem = (SportsIndexRecommend.ListItem) obj;
                    SportsIndexRecommend.ListItem listItem2 = list != null ? list.get(i) : null;
                    // image, url, title, jumpFrom and subScript use areEqual and sportType uses
                    // ==; any mismatch ends the walk with false.
                    if (Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.image : null), (Object) listItem.image) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.url : null), (Object) listItem.url) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.title : null), (Object) listItem.title) &&
                            (listItem2 != null && listItem2.sportType == listItem.sportType) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.jumpFrom : null), (Object) listItem.jumpFrom) &&
                            Intrinsics.areEqual((Object) (listItem2 != null ? listItem2.subScript : null), (Object) listItem.subScript)) {
                        i = i2;
                    } else {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public int getViewType() {
            return 8;
        }

        @Override
        public boolean isFullWidth() {
            return true;
        }

        @Override
        public int getSpanSize() {
            return 8;
        }

        @Override
        public int getPriority() {
            return 50;
        }
    }

    /**
     * Shared end marker with view type and span size 100.
     */
    public static final class EndItem extends HomeItem {
        /**
         * The single shared instance; the private constructor prevents any other.
         */
        public static final EndItem instance = new EndItem();

        private EndItem() {
        }

        @Override
        public int getViewType() {
            return 100;
        }

        @Override
        public boolean areContentsSame(HomeItem newItem) {
            Intrinsics.checkParameterIsNotNull(newItem, "newItem");
            // Returns true for any argument, so the end marker never counts as changed.
            return true;
        }

        @Override
        public boolean isFullWidth() {
            return true;
        }

        @Override
        public int getSpanSize() {
            return 100;
        }

        @Override
        public int getPriority() {
            // Integer.MAX_VALUE is the largest int, so no other item here can report a higher
            // priority.
            return Integer.MAX_VALUE;
        }
    }
}
