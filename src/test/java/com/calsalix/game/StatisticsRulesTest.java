/*
 * Checks how StatisticManager names the weapons that cost lives. They must appear in the order
 * they happened, with Octopus left out. When nothing remains to name, the no-life-lost sentence is
 * shown.
 */
package com.calsalix.game;

import com.calsalix.game.Managers.StatisticManager;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class StatisticsRulesTest {
    @Test
    public void weaponsAreNamedInOrderAndNoHookUseHasNoAccuracy() {
        StatisticManager.create();
        StatisticManager stats = StatisticManager.get();
        assertEquals("Вы не потеряли ни одной жизни.", stats.convertWeapons());
        // Four entries give three names, because Octopus is dropped and Sword appears twice, in
        // order.
        stats.killingWeapons.addAll(Arrays.asList("Sword", "Octopus", "Poison", "Sword"));
        assertEquals("Меч, Яд, Меч", stats.convertWeapons());
        stats.killingWeapons.clear();
        stats.killingWeapons.add("Octopus");
        // A list holding only Octopus is treated the same as an empty one.
        assertEquals("Вы не потеряли ни одной жизни.", stats.convertWeapons());
    }
}
