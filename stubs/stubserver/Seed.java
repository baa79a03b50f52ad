package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The replacement server's data, as read from seed.json and then changed by requests.
 * Prices and amounts are in fen.
 */
public class Seed {
    public List<Supplier> suppliers = new ArrayList<>();
    public List<Medicine> medicines = new ArrayList<>();
    public List<Offer> offers = new ArrayList<>();
    public List<Plan> plans = new ArrayList<>();

    /**
     * A wholesale supplier under an index letter; it sells through its one shop.
     */
    public static class Supplier {
        public long supplierId;
        public String supplierName;
        public String groupName;
        public Shop shop;
    }

    public static class Shop {
        public long shopId;
        public String shopName;
        public long minStartMoney;
    }

    public static class Medicine {
        public long spuId;
        public String title;
        public String brand;
        public String manufacturer;
        public String specification;
        public String pictUrl = "";
    }

    /**
     * A shop's offer of a medicine; bargainPrice -1 means none. purchaseTimes is the step.
     */
    public static class Offer {
        public long itemId;
        public long skuId;
        public long shopId;
        public long spuId;
        public long price;
        public long bargainPrice;
        public long ableQuantity;
        public long minPurchaseAmount;
        public int purchaseTimes;
        public int fullReduceType;
        public String extraInfo = "";

        public long unitPrice() {
            return bargainPrice != -1 ? bargainPrice : price;
        }
    }

    public static class Plan {
        public long id;
        public String title;
        public String gmtModified;
        public boolean deleted;
        public List<Row> rows = new ArrayList<>();

        public Row row(long spuId) {
            for (Row row : rows) {
                if (row.spuId == spuId) {
                    return row;
                }
            }
            return null;
        }

        /**
         * The medicine's quantity in this plan, 0 if absent.
         */
        public long quantity(long spuId) {
            Row row = row(spuId);
            return row == null ? 0 : row.quantity;
        }
    }

    public static class Row {
        public long purPlanSpuId;
        public long spuId;
        public long quantity;
    }
}
