/*
 * Holds ten card views both as named fields and, in the same order, as elements of a raw
 * LinkedList, so callers can reach one card directly or iterate over all of them.
 */
package com.dornevia.javelin.activities;

import android.support.v7.widget.CardView;

import java.util.LinkedList;

class CardViewList extends LinkedList {
    final BrowserActivity activity;
    final CardView card1;
    final CardView card2;
    final CardView card3;
    final CardView card4;
    final CardView card5;
    final CardView card6;
    final CardView card7;
    final CardView card8;
    final CardView card9;
    final CardView card10;

    CardViewList(BrowserActivity activity, CardView card1, CardView card2, CardView card3, CardView card4, CardView card5, CardView card6, CardView card7, CardView card8, CardView card9, CardView card10) {
        this.activity = activity;
        this.card1 = card1;
        this.card2 = card2;
        this.card3 = card3;
        this.card4 = card4;
        this.card5 = card5;
        this.card6 = card6;
        this.card7 = card7;
        this.card8 = card8;
        this.card9 =card9;
        this.card10 = card10;
        // Adding card1 through card10 in order puts card1 at index 0 and card10 at index 9; a null
        // card is still added because LinkedList accepts null.
        add(card1);
        add(card2);
        add(card3);
        add(card4);
        add(card5);
        add(card6);
        add(card7);
        add(card8);
        add(card9);
        add(card10);
    }
}
