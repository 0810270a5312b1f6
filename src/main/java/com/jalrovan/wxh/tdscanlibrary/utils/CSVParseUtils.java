/*
 * Turns a beacon CSV file into a list of iBeaconInfoBean objects. The first line is read and
 * dropped as a header, and each later line is split on commas, with its first four columns making
 * one bean. Bad lines are logged and skipped, and file errors give an empty or partial list, never
 * null.
 */
package com.jalrovan.wxh.tdscanlibrary.utils;

import android.util.Log;

import com.jalrovan.wxh.tdscanlibrary.other.iBeaconInfoBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Description : Ibeacon CSV文件解析工具类
 */
public class CSVParseUtils {

    /**
     * Description : 读取CSV文件
     */
    public static List<iBeaconInfoBean> readCSV(String path) {

        List<iBeaconInfoBean> iBeaconList = new ArrayList<>();

        /* File对象 */
        File csv = new File(path);
        // If nothing exists at path, directories are made there; opening a directory then raises
        // FileNotFoundException and an empty list is returned.
        if (!csv.exists()) {
            csv.mkdirs();
        }

        // 读文件流对象
        FileInputStream fis = null;

        try {
            // 使用文件对象创建文件流对象
            fis = new FileInputStream(csv);
            Scanner sc = new Scanner(fis, "UTF-8");

            // 读第一行
            String data = sc.hasNextLine() ? sc.nextLine() : null;
            String[] temp;

            while (sc.hasNextLine()) {
                data = sc.nextLine();
                // split drops trailing empty fields, so "a,b,c," yields three parts, temp[3]
                // throws and the line is skipped; columns past the fourth are ignored.
                temp = data.split(",");

                // The per-line catch covers the index error from short lines and anything the bean
                // constructor throws, so one bad line does not stop the rest.
                try {
                    iBeaconInfoBean iBeacon = new iBeaconInfoBean(temp[0], temp[1], temp[2], temp[3]);
                    iBeaconList.add(iBeacon);
                } catch (Exception e ){
                    Log.e("TDScan", "CSV文件解析异常，请检查");
                }
            }
        } catch (NumberFormatException e) {
            Log.e("TDScan", "NumberFormatException");
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            Log.e("TDScan", "csv文件不存在");
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return iBeaconList;
    }
}
