package com.pelvetia.carnews2day;

import com.pelvetia.carnews2day.apis.news.GetNewsCategories;
import com.pelvetia.carnews2day.apis.utils.GetStaticList;
import com.pelvetia.carnews2day.controls.home.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTest {

    @Test
    public void splashOpensHomeAndLoadsTheLists() {
        MainActivity main = home();
        assertEquals(9, GetNewsCategories.categoriesList.size());
        waitFor(() -> GetStaticList.Countries.size() == 3);
    }
}
