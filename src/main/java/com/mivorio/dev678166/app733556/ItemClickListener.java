package com.mivorio.dev678166.app733556;

/**
 * Told which photo of the grid was tapped.
 */
public interface ItemClickListener {
    void openPhoto(int index);
}
