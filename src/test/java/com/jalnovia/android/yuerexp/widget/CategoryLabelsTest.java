package com.jalnovia.android.yuerexp.widget;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.AppTestBase;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.classify.ActivityCategory;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class CategoryLabelsTest extends AppTestBase {

	/** On a screen of density 2 the category labels are as large as their dimension says, not twice that. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void labelsKeepTheirSizeOnDenseScreens() {
		ActivityCategory aty = start(ActivityCategory.class);
		ViewGroup labels = (ViewGroup) aty.findViewById(R.id.cpl_problems);
		float size = aty.getResources().getDimension(R.dimen.category_text_size);
		assertTrue(idleUntil(() -> labels.getChildCount() > 0 && ((TextView) labels.getChildAt(0)).getTextSize() == size));
	}
}
