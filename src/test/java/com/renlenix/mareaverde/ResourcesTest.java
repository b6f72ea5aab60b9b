/*
 * Goes over every field of the generated drawable, raw and string id classes by reflection and
 * checks that each id resolves to a packed resource whose entry name is the field name and whose
 * type name is the class name.
 */
package com.renlenix.mareaverde;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everyIdOfRNamesAPackedResourceOfItsName() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int count = 0;
		for (Class<?> type : new Class<?>[] { R.drawable.class, R.raw.class, R.string.class }) {
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				assertEquals(field.getName(), resources.getResourceEntryName(id));
				assertEquals(type.getSimpleName(), resources.getResourceTypeName(id));
				count++;
			}
		}
		// The total, 196, must change whenever a resource is added or removed.
		assertEquals(126 + 31 + 39, count);
	}
}
