package com.valberen.weight.db;

import com.valberen.weight.model.Weight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void saveAndRead() {
        Weight w = new Weight();
        w.setDateAdded(20240101);
        w.setWeight(70);
        w.save();
        Weight last = WeightDB.getLastWeight();
        assertNotNull(last);
        assertEquals(70, last.getWeight(), 0.001);
        assertEquals(w.getId(), last.getId());
    }
}
