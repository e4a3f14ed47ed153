package com.qx.wz.device.bean;

import static org.junit.Assert.assertEquals;

import com.qx.wz.magic.receiver.bean.Link;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Radio channel lists turned into protocol entries, each led by a 0,0 pair. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QxChListTest {

    @Test
    public void buildingTwiceFromOneTrimMark3ListAddsOneLeadingPair() {
        Link.ChList source = new Link.ChList();
        source.setTrimMark3(new ArrayList<>(Arrays.asList("452.05,452.05")));

        new QxChList(source);
        QxChList second = new QxChList(source);

        assertEquals(2, second.getProtoList().get(0).getFreqList().size());
    }

    @Test
    public void buildingTwiceFromOneProtoListAddsOneLeadingPair() {
        Link.ChList.ProtoListBean proto = new Link.ChList.ProtoListBean();
        List<List<Double>> freqs = new ArrayList<>();
        freqs.add(new ArrayList<>(Arrays.asList(452.05, 452.05)));
        proto.setFreqList(freqs);
        Link.ChList source = new Link.ChList();
        source.setProtoList(new ArrayList<>(Arrays.asList(proto)));

        new QxChList(source);
        QxChList second = new QxChList(source);

        assertEquals(2, second.getProtoList().get(0).getFreqList().size());
    }
}
