/*
 * Holds an int figure and a separate String field; setting one never changes the other, and the
 * int reads 0 until set.
 */
package com.zalrara.app.entity;

public class SalesPlanningBean {
    private int salesPlanning;
    private String salesPlanningPer;

    public int getSalesPlanning() {
        return salesPlanning;
    }

    public String getSalesPlanningPer() {
        return salesPlanningPer;
    }

    public void setSalesPlanning(int salesPlanning) {
        this.salesPlanning = salesPlanning;
    }

    public void setSalesPlanningPer(String salesPlanningPer) {
        this.salesPlanningPer = salesPlanningPer;
    }
}
