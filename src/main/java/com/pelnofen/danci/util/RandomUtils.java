/*
 * Builds four answer options. getRandomItem puts the correct definition in a random slot and fills
 * the others with distinct definitions drawn from the word list. shuffle reorders an array in
 * place.
 */
package com.pelnofen.danci.util;

import com.pelnofen.danci.model.resp.Word;

import java.util.List;
import java.util.Random;

public class RandomUtils {
    public static String[] getRandomItem(List<Word> wordList, String result) {
        String[] selection = new String[4];
        Random random = new Random();
        // key is 0 to 3; for example, key 2 puts result in selection[2] and slots 0, 1 and 3 are
        // drawn from the list.
        int key = random.nextInt(selection.length);
        selection[key] = result;
        for(int i = 0; i < selection.length; i++) {
            if (i != key) {
                int index = random.nextInt(wordList.size());
                String temp = wordList.get(index).getDefinition();
                // Redraws until the definition differs from every slot so far, result included, so
                // the list needs at least three distinct definitions other than result.
                while (isExistence(selection, temp)) {
                    index = random.nextInt(wordList.size());
                    temp = wordList.get(index).getDefinition();
                }
                selection[i] = temp;
            }
        }
        return selection;
    }

    private static boolean isExistence(String[] selection, String temp) {
        boolean flag = false;
        for(String item : selection) {
            // Scans every slot; slots not yet filled are null and never match.
            if (temp.equals(item)) flag = true;
        }
        return flag;
    }

    public static void shuffle(String[] items) {
        if (items == null) return;
        int last = items.length;
        Random random = new Random();
        // Each pass picks an index in 0..last-1 and swaps it into position last-1; with length 4
        // the draws are from 4, 3, 2, then 1.
        while (last > 0) {
            int next = random.nextInt(last);
            swap(items, next, last - 1);
            last--;
        }
    }

    private static void swap(String[] items, int i, int j) {
        String temp = items[i];
        items[i] = items[j];
        items[j] = temp;
    }
}
