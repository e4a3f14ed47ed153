package com.lee.wifiscan.bean;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * wifi的扫描结果，类型为List<ScanResult>的集合
 */
public class WifiScan {
    private String name;
    private List<ScanResult> results = new ArrayList<>();

    public WifiScan(String name, List<ScanResult> results) {
        this.name = name;
        // The caller's list is stored as is, not copied, so later changes on either side are
        // shared and addResult also modifies the caller's list.
        this.results = results;
    }

    /**
     * 添加一条wifi扫描结果。
     */
    public void addResult(ScanResult result) {
        results.add(result);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WifiScan wifiScan = (WifiScan) o;
        // Equality and hashCode both use only the name, so two scans with the same name but
        // different results are equal and hash alike.
        return Objects.equals(name, wifiScan.name);
    }

    public String getName() {
        return name;
    }

    public List<ScanResult> getResults() {
        return results;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }
}
