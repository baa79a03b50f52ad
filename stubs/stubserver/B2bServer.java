package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Replacement for the B2B purchase server that can't be had: runs in the app's process, holds
 * its state in memory (seeded from seed.json) and computes every answer from that state and the
 * request. Prices are in fen; a unit price is the bargain price unless that is -1.
 */
public class B2bServer {
    private static final String PLAN_API = "mtop.briretec.healthb2b.purchaser.batchpurcahse.";
    private static final String CLIENT_API = "mtop.briretec.bbclient.";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /**
     * Letters (CJK included), digits, spaces and - _ ( ) （ ）.
     */
    private static final Pattern TITLE = Pattern.compile("[\\p{L}\\p{Nd} \\-_()（）]+");
    private static final int DEFAULT_PAGE_SIZE = 20;

    private static B2bServer sInstance;

    private final Gson mGson = new Gson();
    private Seed mData;
    private long mNextPlanId;
    private long mNextRowId;

    public static synchronized B2bServer getInstance() {
        if (sInstance == null) {
            sInstance = new B2bServer();
            sInstance.reset();
        }
        return sInstance;
    }

    /**
     * Puts the state back to the seed.
     */
    public synchronized void reset() {
        try (Reader reader = new InputStreamReader(B2bServer.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)) {
            mData = mGson.fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json can't be read", e);
        }
        mNextPlanId = 1;
        mNextRowId = 1;
        for (Seed.Plan plan : mData.plans) {
            mNextPlanId = Math.max(mNextPlanId, plan.id + 1);
            for (Seed.Row row : plan.rows) {
                mNextRowId = Math.max(mNextRowId, row.purPlanSpuId + 1);
            }
        }
    }

    /**
     * Answers one request: the data object, or an ApiError with a code and a message.
     */
    public synchronized JsonObject call(String api, String version, JsonObject params) throws ApiError {
        if (!"1.0".equals(version)) {
            throw new ApiError("API_NOT_FOUND", "接口不存在：" + api + " " + version);
        }
        switch (String.valueOf(api)) {
            case PLAN_API + "querypurplans":
                return queryPlans(params);
            case PLAN_API + "querydelplans":
                return obj("model", planList(page(plans(true), params, "pageNum")));
            case PLAN_API + "deletepurplan":
                return deletePlan(params);
            case PLAN_API + "recoverpurplan":
                return recoverPlan(params);
            case PLAN_API + "savepurplan":
                return savePlan(params);
            case PLAN_API + "getquantity":
                return getQuantity(params);
            case PLAN_API + "getpurchaseinfo":
                return planDetail(params);
            case PLAN_API + "savepurplanspu":
                return savePlanSpu(params);
            case PLAN_API + "delpurplanspu":
                return deletePlanSpu(params);
            case "mtop.briretec.b2b.purchaser.batchpurcahse.querysupplierlist":
                return supplierList();
            case CLIENT_API + "qutation.single":
                return singleQuote(params);
            case CLIENT_API + "entire.inqury.qureylist":
                return entireQuotes(params);
            case CLIENT_API + "entire.inqury.detail":
                return entireDetail(params);
            case CLIENT_API + "search.spusearch":
                return search(params);
            case CLIENT_API + "order.confirm":
                return confirmOrder(params);
            default:
                throw new ApiError("API_NOT_FOUND", "接口不存在：" + api);
        }
    }

    /* ---------------- read access for tests ---------------- */

    public synchronized Seed data() {
        return mData;
    }

    /**
     * A plan, active or deleted, or null.
     */
    public synchronized Seed.Plan plan(long id) {
        for (Seed.Plan plan : mData.plans) {
            if (plan.id == id) {
                return plan;
            }
        }
        return null;
    }

    /**
     * Active plans, the one changed last first.
     */
    public synchronized List<Seed.Plan> activePlans() {
        return plans(false);
    }

    /* ---------------- plans ---------------- */

    private JsonObject queryPlans(JsonObject p) throws ApiError {
        List<Seed.Plan> active = plans(false);
        return obj("totalCount", active.size(), "recycleBin", !plans(true).isEmpty(),
                "purPlanList", planList(page(active, p, "pageNum")));
    }

    private JsonObject deletePlan(JsonObject p) throws ApiError {
        Seed.Plan plan = activePlan(required(p, "purPlanId"));
        plan.deleted = true;
        touch(plan);
        return done(plan.id);
    }

    private JsonObject recoverPlan(JsonObject p) throws ApiError {
        Seed.Plan plan = plan(required(p, "purPlanId"));
        if (plan == null || !plan.deleted) {
            throw new ApiError("PURCHASE_PLAN_NOT_EXIST", "回收站中没有这个采购计划");
        }
        String title = text(p, "purPlanTitle");
        if (title.isEmpty()) {
            title = plan.title;
        } else {
            checkCharacters(title);
        }
        checkNotTaken(title, plan.id);
        plan.title = title;
        plan.deleted = false;
        touch(plan);
        return done(plan.id);
    }

    /**
     * Creates a plan when no purPlanId (or 0) is given, else renames that plan.
     */
    private JsonObject savePlan(JsonObject p) throws ApiError {
        String title = text(p, "purPlanTitle");
        if (title.isEmpty()) {
            throw new ApiError("PURCHASE_PLAN_TITLE_EMPTY", "采购计划名称不能为空");
        }
        checkCharacters(title);
        long id = number(p, "purPlanId", 0);
        Seed.Plan plan;
        if (id == 0) {
            checkNotTaken(title, 0);
            plan = new Seed.Plan();
            plan.id = mNextPlanId++;
            mData.plans.add(plan);
        } else {
            plan = activePlan(id);
            if (title.equals(plan.title)) {
                throw new ApiError("NOT_MODIFY_PURCHASE_PLAN_TITLE", "采购计划名称没有修改");
            }
            checkNotTaken(title, id);
        }
        plan.title = title;
        touch(plan);
        return done(plan.id);
    }

    private void checkCharacters(String title) throws ApiError {
        if (!TITLE.matcher(title).matches()) {
            throw new ApiError("CONTAIN_SPECIAL_CHARACTER",
                    "采购计划名称只能包含中英文、数字、空格和 - _ ( )");
        }
    }

    private void checkNotTaken(String title, long ownId) throws ApiError {
        for (Seed.Plan other : plans(false)) {
            if (other.id != ownId && title.equals(other.title)) {
                throw new ApiError("PURCHASER_PLAN_TITLE_REPEAT", "已有名为“" + title + "”的采购计划，请换一个名称");
            }
        }
    }

    /**
     * The quantity of a medicine in the given plan, or in the active plan changed last.
     */
    private JsonObject getQuantity(JsonObject p) throws ApiError {
        long spuId = required(p, "spuId");
        long planId = number(p, "purPlanId", 0);
        Seed.Plan plan;
        if (planId > 0) {
            plan = activePlan(planId);
        } else {
            List<Seed.Plan> active = plans(false);
            if (active.isEmpty()) {
                throw new ApiError("PURCHASE_PLAN_NOT_EXIST", "还没有采购计划，请先新建一个");
            }
            plan = active.get(0);
        }
        return obj("purPlanId", plan.id, "purPlanTitle", plan.title, "quantity", plan.quantity(spuId));
    }

    /**
     * A plan's medicines from the offset loadedNum.
     */
    private JsonObject planDetail(JsonObject p) throws ApiError {
        Seed.Plan plan = activePlan(required(p, "purPlanId"));
        List<JsonObject> rows = new ArrayList<>();
        for (Seed.Row row : slice(plan.rows, number(p, "loadedNum", 0), pageSize(p))) {
            Seed.Medicine m = medicine(row.spuId);
            rows.add(obj("purPlanSpuId", row.purPlanSpuId, "spuId", row.spuId, "quantity", row.quantity,
                    "title", m.title, "pictUrl", m.pictUrl, "specification", m.specification,
                    "manufacturer", m.manufacturer));
        }
        return obj("purPlanId", plan.id, "purPlanTitle", plan.title, "totalCount", plan.rows.size(),
                "model", rows);
    }

    /**
     * Sets a medicine's quantity in a plan (the row purPlanSpuId, else the medicine's row, added
     * when the medicine is new to the plan).
     */
    private JsonObject savePlanSpu(JsonObject p) throws ApiError {
        Seed.Plan plan = activePlan(required(p, "purPlanId"));
        long quantity = number(p, "spuQuantity", 0);
        if (quantity < 1) {
            throw new ApiError("SPU_QUANTITY_ERROR", "采购数量不能少于1");
        }
        long rowId = number(p, "purPlanSpuId", 0);
        Seed.Row row = null;
        if (rowId > 0) {
            for (Seed.Row r : plan.rows) {
                if (r.purPlanSpuId == rowId) {
                    row = r;
                }
            }
            if (row == null) {
                throw new ApiError("PURCHASE_PLAN_SPU_NOT_EXIST", "采购计划中没有这个药品");
            }
        } else {
            long spuId = required(p, "spuId");
            if (medicine(spuId) == null) {
                throw new ApiError("SPU_NOT_EXIST", "药品不存在");
            }
            row = plan.row(spuId);
            if (row == null) {
                row = new Seed.Row();
                row.purPlanSpuId = mNextRowId++;
                row.spuId = spuId;
                plan.rows.add(row);
            }
        }
        row.quantity = quantity;
        touch(plan);
        return done(row.purPlanSpuId);
    }

    private JsonObject deletePlanSpu(JsonObject p) throws ApiError {
        long rowId = required(p, "purPlanSpuId");
        for (Seed.Plan plan : plans(false)) {
            for (Seed.Row row : plan.rows) {
                if (row.purPlanSpuId == rowId) {
                    plan.rows.remove(row);
                    touch(plan);
                    return done(rowId);
                }
            }
        }
        throw new ApiError("PURCHASE_PLAN_SPU_NOT_EXIST", "采购计划中没有这个药品");
    }

    /* ---------------- suppliers and quotes ---------------- */

    private JsonObject supplierList() {
        Map<String, List<JsonObject>> groups = new TreeMap<>();
        for (Seed.Supplier s : mData.suppliers) {
            groups.computeIfAbsent(s.groupName, k -> new ArrayList<>()).add(
                    obj("groupName", s.groupName, "supplierId", s.supplierId, "supplierName", s.supplierName));
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> group : groups.entrySet()) {
            list.add(obj("groupName", group.getKey(), "supplierDTOList", group.getValue()));
        }
        return obj("supplierDTOWrapperList", list);
    }

    /**
     * Each plan row with the chosen suppliers' offers, cheapest first, or among the unpriced.
     */
    private JsonObject singleQuote(JsonObject p) throws ApiError {
        Seed.Plan plan = activePlan(required(p, "purPlanId"));
        List<Seed.Supplier> chosen = chosenSuppliers(p);
        List<JsonObject> priced = new ArrayList<>();
        List<JsonObject> unpriced = new ArrayList<>();
        for (Seed.Row row : plan.rows) {
            List<JsonObject> prices = new ArrayList<>();
            List<Seed.Offer> offers = new ArrayList<>();
            for (Seed.Supplier s : chosen) {
                Seed.Offer offer = offer(s.shop.shopId, row.spuId);
                if (offer != null) {
                    offers.add(offer);
                }
            }
            offers.sort(Comparator.comparingLong(Seed.Offer::unitPrice));
            for (Seed.Offer offer : offers) {
                prices.add(obj("spuId", row.spuId, "itemInfo", itemInfo(offer, row.quantity),
                        "shopInfo", shopInfo(shop(offer.shopId))));
            }
            JsonObject item = spuFields(row);
            item.addProperty("commonTitle", medicine(row.spuId).title);
            item.addProperty("purPlanSpuId", row.purPlanSpuId);
            if (prices.isEmpty()) {
                unpriced.add(item);
            } else {
                item.add("supplierPrices", mGson.toJsonTree(prices));
                priced.add(item);
            }
        }
        return obj("purPlanId", plan.id, "purPlanSpus", priced.isEmpty() ? null : priced,
                "purPlanSpuNoPrices", unpriced.isEmpty() ? null : unpriced);
    }

    /**
     * One quote per chosen supplier's shop that offers any plan row, cheapest first.
     */
    private JsonObject entireQuotes(JsonObject p) throws ApiError {
        Seed.Plan plan = activePlan(required(p, "purPlanId"));
        List<JsonObject> quotes = new ArrayList<>();
        for (Seed.Supplier s : chosenSuppliers(p)) {
            long total = 0;
            long quantity = 0;
            for (Seed.Row row : plan.rows) {
                Seed.Offer offer = offer(s.shop.shopId, row.spuId);
                if (offer != null) {
                    total += offer.unitPrice() * row.quantity;
                    quantity += row.quantity;
                }
            }
            if (quantity > 0) {
                quotes.add(shopQuote(s.shop, total, quantity));
            }
        }
        quotes.sort(Comparator.comparingLong(q -> q.get("quotedPrice").getAsLong()));
        return obj("purPlanId", plan.id, "totalNum", quotes.size(), "shopInfos", quotes);
    }

    /**
     * The plan rows one shop offers, each priced at the plan quantity.
     */
    private JsonObject entireDetail(JsonObject p) throws ApiError {
        Seed.Plan plan = activePlan(required(p, "purPlanId"));
        Seed.Shop shop = shop(required(p, "shopId"));
        if (shop == null) {
            throw new ApiError("SHOP_NOT_EXIST", "店铺不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        long total = 0;
        long quantity = 0;
        for (Seed.Row row : plan.rows) {
            Seed.Offer offer = offer(shop.shopId, row.spuId);
            if (offer != null) {
                JsonObject bean = spuFields(row);
                bean.addProperty("commonTitle", medicine(row.spuId).title);
                bean.addProperty("purPlanSpuId", String.valueOf(row.purPlanSpuId));
                bean.addProperty("quotedPrice", offer.unitPrice() * row.quantity);
                bean.add("itemInfo", itemInfo(offer, row.quantity));
                rows.add(bean);
                total += offer.unitPrice() * row.quantity;
                quantity += row.quantity;
            }
        }
        return obj("purPlanId", String.valueOf(plan.id), "totalPrice", total,
                "shopInfo", shopQuote(shop, total, quantity), "purPlanSpus", rows);
    }

    /**
     * shopIds holds the chosen supplier ids ("1,2"); unknown ids are passed over.
     */
    private List<Seed.Supplier> chosenSuppliers(JsonObject p) throws ApiError {
        List<Seed.Supplier> chosen = new ArrayList<>();
        for (String id : text(p, "shopIds").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            try {
                long supplierId = Long.parseLong(id.trim());
                for (Seed.Supplier s : mData.suppliers) {
                    if (s.supplierId == supplierId && !chosen.contains(s)) {
                        chosen.add(s);
                    }
                }
            } catch (NumberFormatException e) {
                throw new ApiError("PARAM_ERROR", "参数错误：shopIds");
            }
        }
        return chosen;
    }

    private JsonObject spuFields(Seed.Row row) {
        Seed.Medicine m = medicine(row.spuId);
        return obj("spuId", row.spuId, "brand", m.brand, "pictUrl", m.pictUrl, "specification", m.specification,
                "manufacturer", m.manufacturer, "quantity", row.quantity);
    }

    /**
     * An offer's item fields; purchaseQuantity is the amount to buy (the plan quantity).
     */
    private JsonObject itemInfo(Seed.Offer o, long purchaseQuantity) {
        return obj("itemId", o.itemId, "skuId", o.skuId, "fullReduceType", o.fullReduceType, "price", o.price,
                "bargainPrice", o.bargainPrice, "quantity", o.ableQuantity, "ableQuantity", o.ableQuantity,
                "activityAbleQuantity", o.ableQuantity, "minPurchaseAmount", o.minPurchaseAmount,
                "purchaseQuantity", purchaseQuantity, "extraInfo", o.extraInfo, "purchaseTimes", o.purchaseTimes);
    }

    private JsonObject shopInfo(Seed.Shop shop) {
        return obj("shopId", shop.shopId, "shopName", shop.shopName, "supplierId", supplierOf(shop).supplierId,
                "minStartMoney", shop.minStartMoney);
    }

    private JsonObject shopQuote(Seed.Shop shop, long quotedPrice, long quantity) {
        JsonObject quote = shopInfo(shop);
        quote.addProperty("quotedPrice", quotedPrice);
        quote.addProperty("purchaseQuantity", quantity);
        return quote;
    }

    /* ---------------- search and order ---------------- */

    /**
     * Medicines whose name, brand or maker holds the keyword; a blank keyword matches them all.
     */
    private JsonObject search(JsonObject p) throws ApiError {
        String keyword = text(p, "keyword").toLowerCase();
        List<Seed.Medicine> found = new ArrayList<>();
        for (Seed.Medicine m : mData.medicines) {
            if ((m.title + "\n" + m.brand + "\n" + m.manufacturer).toLowerCase().contains(keyword)) {
                found.add(m);
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (Seed.Medicine m : page(found, p, "curPage")) {
            items.add(obj("spuId", m.spuId, "picture", m.pictUrl, "itemName", m.title, "brand", m.brand,
                    "specification", m.specification, "manufacturer", m.manufacturer));
        }
        return obj("totalCount", found.size(), "itemList", items);
    }

    /**
     * Checks an order grouped by shop: invalid items first, then each shop's minimum order amount.
     */
    private JsonObject confirmOrder(JsonObject p) throws ApiError {
        JsonElement query = p.get("query");
        if (query == null || !query.isJsonObject() || !query.getAsJsonObject().has("shopList")) {
            throw new ApiError("PARAM_ERROR", "参数错误：query");
        }
        List<JsonObject> invalid = new ArrayList<>();
        List<JsonObject> failed = new ArrayList<>();
        List<JsonObject> passed = new ArrayList<>();
        for (JsonElement shopElement : query.getAsJsonObject().getAsJsonArray("shopList")) {
            JsonObject shopIn = shopElement.getAsJsonObject();
            String shopId = text(shopIn, "shopId");
            JsonArray items = shopIn.has("items") ? shopIn.getAsJsonArray("items") : new JsonArray();
            long total = 0;
            for (JsonElement itemElement : items) {
                JsonObject item = itemElement.getAsJsonObject();
                String itemId = text(item, "itemId");
                String skuId = text(item, "skuId");
                long amount = number(item, "buyAmount", 0);
                Seed.Offer offer = null;
                for (Seed.Offer o : mData.offers) {
                    if (String.valueOf(o.itemId).equals(itemId) && String.valueOf(o.shopId).equals(shopId)
                            && (skuId.isEmpty() || String.valueOf(o.skuId).equals(skuId))) {
                        offer = o;
                    }
                }
                String reason = null;
                if (offer == null) {
                    reason = "商品不存在或已下架";
                } else if (amount > offer.ableQuantity) {
                    reason = "库存不足，仅剩" + offer.ableQuantity + "件";
                } else if (amount < offer.minPurchaseAmount) {
                    reason = "未达到起购数量" + offer.minPurchaseAmount + "件";
                } else {
                    total += offer.unitPrice() * amount;
                }
                if (reason != null) {
                    invalid.add(obj("title", offer == null ? null : medicine(offer.spuId).title, "reason", reason));
                }
            }
            Seed.Shop shop = items.size() == 0 ? null : shop(number(shopIn, "shopId", 0));
            if (shop != null) {
                JsonObject check = obj("shopId", shopId, "shopName", shop.shopName, "totalPrice", total,
                        "minStartMoney", shop.minStartMoney);
                (total < shop.minStartMoney ? failed : passed).add(check);
            }
        }
        if (!invalid.isEmpty()) {
            return obj("invalidItems", invalid);
        }
        if (failed.isEmpty() && passed.isEmpty()) {
            throw new ApiError("ORDER_EMPTY", "请选择要购买的商品");
        }
        return failed.isEmpty() ? new JsonObject()
                : obj("shopCheckResult", obj("failedShops", failed, "passedShops", passed));
    }

    /* ---------------- state helpers ---------------- */

    private List<Seed.Plan> plans(boolean deleted) {
        List<Seed.Plan> list = new ArrayList<>();
        for (Seed.Plan plan : mData.plans) {
            if (plan.deleted == deleted) {
                list.add(plan);
            }
        }
        list.sort(Comparator.comparing((Seed.Plan plan) -> plan.gmtModified)
                .thenComparingLong(plan -> plan.id).reversed());
        return list;
    }

    private Seed.Plan activePlan(long id) throws ApiError {
        Seed.Plan plan = plan(id);
        if (plan == null || plan.deleted) {
            throw new ApiError("PURCHASE_PLAN_NOT_EXIST", "采购计划不存在或已删除");
        }
        return plan;
    }

    private List<JsonObject> planList(List<Seed.Plan> plans) {
        List<JsonObject> list = new ArrayList<>();
        for (Seed.Plan plan : plans) {
            list.add(obj("id", plan.id, "purchasePlanTitle", plan.title, "totalSpuCount", plan.rows.size(),
                    "gmtModified", plan.gmtModified));
        }
        return list;
    }

    /**
     * Marks a plan changed: a time later than any plan's, so the newest-first order is strict.
     */
    private void touch(Seed.Plan plan) {
        LocalDateTime next = LocalDateTime.now().withSecond(0).withNano(0);
        for (Seed.Plan other : mData.plans) {
            if (other.gmtModified != null && !next.isAfter(LocalDateTime.parse(other.gmtModified, TIME))) {
                next = LocalDateTime.parse(other.gmtModified, TIME).plusMinutes(1);
            }
        }
        plan.gmtModified = TIME.format(next);
    }

    public synchronized Seed.Medicine medicine(long spuId) {
        for (Seed.Medicine m : mData.medicines) {
            if (m.spuId == spuId) {
                return m;
            }
        }
        return null;
    }

    public synchronized Seed.Shop shop(long shopId) {
        for (Seed.Supplier s : mData.suppliers) {
            if (s.shop.shopId == shopId) {
                return s.shop;
            }
        }
        return null;
    }

    /**
     * A shop's offer of a medicine, or null.
     */
    public synchronized Seed.Offer offer(long shopId, long spuId) {
        for (Seed.Offer o : mData.offers) {
            if (o.shopId == shopId && o.spuId == spuId) {
                return o;
            }
        }
        return null;
    }

    private Seed.Supplier supplierOf(Seed.Shop shop) {
        for (Seed.Supplier s : mData.suppliers) {
            if (s.shop == shop) {
                return s;
            }
        }
        return null;
    }

    private JsonObject done(long id) {
        return obj("model", obj("id", id, "flag", true));
    }

    /* ---------------- request and answer helpers ---------------- */

    private JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value != null) {
                o.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value
                        : mGson.toJsonTree(value));
            }
        }
        return o;
    }

    /**
     * Page pageKey (from 1) of pageSize items.
     */
    private <T> List<T> page(List<T> list, JsonObject p, String pageKey) throws ApiError {
        long size = pageSize(p);
        return slice(list, (Math.max(1, number(p, pageKey, 1)) - 1) * size, size);
    }

    private static <T> List<T> slice(List<T> list, long offset, long size) {
        int from = (int) Math.min(Math.max(0, offset), list.size());
        int to = (int) Math.min(from + size, list.size());
        return new ArrayList<>(list.subList(from, to));
    }

    private long pageSize(JsonObject p) throws ApiError {
        long size = number(p, "pageSize", DEFAULT_PAGE_SIZE);
        return size > 0 ? size : DEFAULT_PAGE_SIZE;
    }

    private static long number(JsonObject p, String key, long absent) throws ApiError {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) {
            return absent;
        }
        try {
            return e.getAsLong();
        } catch (RuntimeException ex) {
            throw new ApiError("PARAM_ERROR", "参数错误：" + key);
        }
    }

    private static long required(JsonObject p, String key) throws ApiError {
        if (p.get(key) == null || p.get(key).isJsonNull()) {
            throw new ApiError("PARAM_ERROR", "缺少参数：" + key);
        }
        return number(p, key, 0);
    }

    /**
     * A text parameter, trimmed; "" when absent.
     */
    private static String text(JsonObject p, String key) throws ApiError {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (!e.isJsonPrimitive()) {
            throw new ApiError("PARAM_ERROR", "参数错误：" + key);
        }
        return e.getAsString().trim();
    }
}
