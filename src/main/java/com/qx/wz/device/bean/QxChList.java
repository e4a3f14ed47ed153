/*
 * Turns a receiver's radio channel list into one list of protocol entries. Each entry has a name,
 * an ID, an optional frequency range, frequency pairs and baud rates. The Link.ChList constructor
 * takes one of two paths: a TrimMark3 list of "a,b" strings becomes a single entry with ID 2 and
 * baud 19200; otherwise each source protocol entry is copied. Both paths put a 0,0 pair at the
 * front of the frequency list, the same placeholder that getSeLiteFreqList returns first. The
 * SeLite methods build fixed lists on every call and do not read the device data.
 */
package com.qx.wz.device.bean;

import android.text.TextUtils;

import com.qx.wz.magic.receiver.bean.Link;

import java.util.ArrayList;
import java.util.List;

public class QxChList extends Status {

    /**
     * Starts empty, so it stays empty when the source has neither TrimMark3 nor a protocol list.
     * The constructor appends to it and setProtoList replaces it.
     */
    private List<ProtoListBean> ProtoList = new ArrayList<>();

    public QxChList() {
    }

    /**
     * A non-null TrimMark3 list wins over the protocol list, which is then ignored. A null list
     * argument throws NullPointerException on the first call.
     */
    public QxChList(Link.ChList list) {
        if (list.getTrimMark3() != null) {
            ProtoListBean protoListBean = new ProtoListBean();

            protoListBean.setProtoName("TrimMark3");
            protoListBean.setProtoID(2);

            // Working on a copy keeps the 0,0 insert below out of the source's own list.
            List<String> trimMark3 = new ArrayList<>(list.getTrimMark3());
            if (trimMark3 == null) {
                trimMark3 = new ArrayList<>();
            }

            // leading "0,0" entry
            trimMark3.add(0, "0,0");

            List<List<Double>> freqList = new ArrayList<>();
            for (int i = 0; i < trimMark3.size(); i++) {
                String temp = trimMark3.get(i);
                if (!TextUtils.isEmpty(temp)) {
                    // Only strings with exactly two comma-separated parts count: "452.05,452.05"
                    // gives the pair [452.05, 452.05], while "452.05" or "1,2,3" is dropped. Empty
                    // strings are skipped before splitting.
                    String[] split = temp.split(",");
                    if (split.length == 2) {
                        // If Double.parseDouble rejects either part, the whole pair is dropped
                        // without any error, and the other entries still go through.
                        try {
                            List<Double> doubles = new ArrayList<>();
                            doubles.add(Double.parseDouble(split[0]));
                            doubles.add(Double.parseDouble(split[1]));
                            freqList.add(doubles);
                        } catch (Exception e) {

                        }
                    }
                }
            }

            // TrimMark3 data carries no baud rates, so this entry always gets the single rate
            // 19200.
            List<Integer> baudrate = new ArrayList<>();
            baudrate.add(19200);

            protoListBean.setFreqList(freqList);
            protoListBean.setBaudrate(baudrate);
            ProtoList.add(protoListBean);
        } else if (list.getProtoList() != null) {
            List<Link.ChList.ProtoListBean> tempList = list.getProtoList();
            for (Link.ChList.ProtoListBean temp : tempList) {
                ProtoListBean protoListBean = new ProtoListBean();

                protoListBean.setProtoName(temp.getProtoName());
                protoListBean.setProtoID(temp.getProtoID());

                // The frequency range is copied into a new FreqCapBean; when the source has none,
                // FreqCap on the new entry stays null.
                if (temp.getFreqCap() != null) {
                    ProtoListBean.FreqCapBean freqCapBean = new ProtoListBean.FreqCapBean();

                    freqCapBean.setMin(temp.getFreqCap().getMin());
                    freqCapBean.setMax(temp.getFreqCap().getMax());
                    freqCapBean.setStep(temp.getFreqCap().getStep());
                    protoListBean.setFreqCap(freqCapBean);
                }

                // A null frequency list is set to an empty one on the source itself before it is
                // read below.
                if (temp.getFreqList() == null) {
                    temp.setFreqList(new ArrayList<>());
                }

                List<Double> doubles = new ArrayList<>();
                doubles.add(0.0);
                doubles.add(0.0);
                // The 0,0 pair goes into a copy of the source's list; the new entry gets that copy.
                List<List<Double>> freqList = new ArrayList<>(temp.getFreqList());
                freqList.add(0, doubles);
                protoListBean.setFreqList(freqList);

                // Same for baud rates: a null list is set to an empty one on the source itself
                // before being handed to the new entry.
                if (temp.getBaudrate() == null) {
                    temp.setBaudrate(new ArrayList<>());
                }

                protoListBean.setBaudrate(temp.getBaudrate());

                ProtoList.add(protoListBean);
            }
        }

    }

    /**
     * Replaces ProtoList with two sample entries, TrimMark3 with ID 2 and TrimTalk450S with ID 3,
     * each with a 410 to 470 range in steps of 0.025.
     */
    private void mock(){
        List<ProtoListBean> dataList = new ArrayList<>();
            ProtoListBean protoListBean = new ProtoListBean();

            protoListBean.setProtoName("TrimMark3");
            protoListBean.setProtoID(2);

            ProtoListBean.FreqCapBean freqCapBean = new ProtoListBean.FreqCapBean();
            freqCapBean.setMin(410.0);
            freqCapBean.setMax(470.0);
            freqCapBean.setStep(0.025);

            protoListBean.setFreqCap(freqCapBean);
            protoListBean.setFreqList(mockFreqList());
            protoListBean.setBaudrate(mockRate());
            dataList.add(protoListBean);

            ProtoListBean protoListBean1 = new ProtoListBean();
            protoListBean1.setProtoName("TrimTalk450S");
            protoListBean1.setProtoID(3);

            ProtoListBean.FreqCapBean freqCapBean1 = new ProtoListBean.FreqCapBean();
            freqCapBean1.setMin(410.0);
            freqCapBean1.setMax(470.0);
            freqCapBean1.setStep(0.025);

            protoListBean1.setFreqCap(freqCapBean1);
            protoListBean1.setFreqList(mockFreqList());
            protoListBean1.setBaudrate(mockRate());
            dataList.add(protoListBean1);

            this.ProtoList = dataList;
    }

    /**
     * Each call builds new pair lists, so the two sample entries do not share them.
     */
    private List<List<Double>> mockFreqList(){
        List<List<Double>> freqList = new ArrayList<>();
            List<Double> doubles = new ArrayList<>();
            doubles.add(452.05);
            doubles.add(452.05);
            freqList.add(doubles);

            doubles = new ArrayList<>();
            doubles.add(452.15);
            doubles.add(452.15);
            freqList.add(doubles);
            return freqList;
    }

    private List<Integer> mockRate(){
        List<Integer> rates = new ArrayList<>();
        rates.add(19200);
        rates.add(9600);
        rates.add(96001);
        return rates;
    }

    public List<ProtoListBean> getProtoList() {
        return ProtoList;
    }

    /**
     * Returns a new list of five fixed rates on every call, from 4800 up to 19200.
     */
    public List<Integer> getSeLiteBaudrateList() {
        List<Integer> list = new ArrayList<>();
        list.add(4800);
        list.add(8000);
        list.add(9600);
        list.add(16000);
        list.add(19200);
        return list;
    }

    /**
     * Entry 0 is the 0,0 placeholder. Entries 1 to 7 hold 440 + i twice, so i = 3 gives [443.0,
     * 443.0] and the list ends at [447.0, 447.0].
     */
    public List<List<Double>> getSeLiteFreqList() {
        List<List<Double>> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            List<Double> freqList = new ArrayList<>();
            if (i == 0) {
                freqList.add(0.0);
                freqList.add(0.0);
            } else {
                freqList.add((0.000 + 440 + i));
                freqList.add((0.000 + 440 + i));
            }
            list.add(freqList);
        }
        return list;
    }

    public void setProtoList(List<ProtoListBean> ProtoList) {
        this.ProtoList = ProtoList;
    }

    /**
     * One protocol's data. FreqList and Baudrate start as empty lists and FreqCap starts null;
     * each setter stores the list or bean it is given as is.
     */
    public static class ProtoListBean {

        private String ProtoName;
        private int ProtoID;
        private FreqCapBean FreqCap;
        private List<List<Double>> FreqList = new ArrayList<>();
        private List<Integer> Baudrate = new ArrayList<>();

        public List<Integer> getBaudrate() {
            return Baudrate;
        }

        public FreqCapBean getFreqCap() {
            return FreqCap;
        }

        public List<List<Double>> getFreqList() {

            return FreqList;
        }

        public int getProtoID() {
            return ProtoID;
        }

        public String getProtoName() {
            return ProtoName;
        }

        public void setBaudrate(List<Integer> baudrate) {
            Baudrate = baudrate;
        }

        public void setFreqCap(FreqCapBean freqCap) {
            FreqCap = freqCap;
        }


        public void setFreqList(List<List<Double>> freqList) {
            FreqList = freqList;
        }

        public void setProtoID(int protoID) {
            ProtoID = protoID;
        }

        public void setProtoName(String protoName) {
            ProtoName = protoName;
        }

        /**
         * Frequency range as min, max and step, for example 410.0 to 470.0 by 0.025 in the sample
         * data.
         */
        public static class FreqCapBean {

            private double Min;
            private double Max;
            private double Step;

            public double getMax() {
                return Max;
            }

            public double getMin() {
                return Min;
            }

            public double getStep() {
                return Step;
            }

            public void setMax(double max) {
                Max = max;
            }

            public void setMin(double min) {
                Min = min;
            }

            public void setStep(double step) {
                Step = step;
            }
        }
    }
}
