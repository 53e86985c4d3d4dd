/*
 * A Robolectric test runs PresetAdapter inside a real RecyclerView hosted by an activity. It
 * builds two presets, each a label paired with a map from a key to an ordered list of values, and
 * checks that each label becomes a row in list order. It checks that a row click hands the
 * listener that preset's map, true and its label, and that adapter.remove shrinks the count so a
 * click on the stale row reports nothing. The test's listener also deletes from the same presets
 * list the adapter was built with.
 */
package com.belravel.nba.mobile.media.video.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.media.video.data.VideoKeyValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PresetAdapterTest {

    @Test
    public void showsPresetsHandsOnTheTappedOneAndRemovesRows() {
        HashMap<String, LinkedList<String>> recent = new HashMap<>();
        recent.put("date", new LinkedList<>(Arrays.asList("7d")));
        HashMap<String, LinkedList<String>> games = new HashMap<>();
        games.put("category", new LinkedList<>(Arrays.asList("highlights", "games")));
        ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> presets = new ArrayList<>();
        presets.add(new VideoKeyValuePair<>("Recent", recent));
        presets.add(new VideoKeyValuePair<>("Games", games));

        // setup() takes the activity through create, start and resume so it can host the list as a
        // content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PresetAdapter adapter = new PresetAdapter(activity, presets);
        List<Object> selected = new ArrayList<>();
        // The listener appends every argument in call order to one flat list, so a size of three
        // means exactly one selection was reported.
        adapter.setOnPresetSelectedListener(new PresetAdapter.OnPresetSelected() {
            @Override
            public void selected(HashMap<String, LinkedList<String>> presetItem, boolean isSelected, String selectedPreset) {
                selected.addAll(Arrays.asList(presetItem, isSelected, selectedPreset));
            }

            @Override
            public void remove(int positionToRemove) {
                presets.remove(positionToRemove);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // RecyclerView creates row views only during layout, so measure and layout must run before
        // getChildAt; 480x800 is tall enough for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        // Each row is cast straight to TextView, so this relies on a row's view being a bare
        // TextView holding the preset's label.
        assertEquals("Recent", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Games", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        // assertSame checks the listener gets the very map instance stored in the tapped preset,
        // not an equal one.
        assertSame(games, selected.get(0));
        assertEquals(true, selected.get(1));
        assertEquals("Games", selected.get(2));

        adapter.remove(0);
        assertEquals(1, adapter.getItemCount());
        // a tap on the removed row before the next layout is ignored
        list.getChildAt(0).performClick();
        // The size is still three, so the click on the stale row added no second set of arguments.
        assertEquals(3, selected.size());
    }
}
