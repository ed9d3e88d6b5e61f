/*
 * Summarizes pools as a count, a total capacity and a list of loose maps, one per pool.
 * __example__ builds two such maps keyed by uuid and name with the CollectionDSL helpers list, map
 * and e.
 */
package org.fenlario.zstone.entity;

import java.util.List;
import java.util.Map;

import org.fenlario.utils.data.SizeUnit;

import static org.fenlario.utils.CollectionDSL.e;
import static org.fenlario.utils.CollectionDSL.list;
import static org.fenlario.utils.CollectionDSL.map;

public class ZStonePoolSummaryView {
    /**
     * count is set on its own and is not derived from inventories; the example sets 5 while
     * listing two entries.
     */
    private Integer count;
    private Long totalCapacity;
    /**
     * Each entry is an untyped String-to-Object map instead of a typed inventory class.
     */
    private List<Map<String, Object>> inventories;

    public Integer getCount() {
        return this.count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Long getTotalCapacity() {
        return this.totalCapacity;
    }

    public void setTotalCapacity(Long totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public List<Map<String, Object>> getInventories() {
        return this.inventories;
    }

    public void setInventories(List<Map<String, Object>> inventories) {
        this.inventories = inventories;
    }

    public static ZStonePoolSummaryView __example__() {
        ZStonePoolSummaryView view = new ZStonePoolSummaryView();
        view.count = 5;
        // SizeUnit converts 2048 gigabytes into a byte count, so totalCapacity is held in bytes.
        view.totalCapacity = SizeUnit.GIGABYTE.toByte(2048L);
        view.inventories = list(
                map(
                        e("uuid", "c7b778a9a3b749c983d579966a5e8c16"),
                        e("name", "zstone-pool-1")
                ),

                map(
                        e("uuid", "7b275d81574b4ae19b5dc4f4b3f63b2a"),
                        e("name", "zstone-pool-2")
                )
        );
        return view;
    }
}
