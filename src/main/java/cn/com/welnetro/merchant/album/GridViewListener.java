/*
 * Supplies the cell width and height in pixels that the grid adapter gives each tile.
 */
package cn.com.welnetro.merchant.album;

public interface GridViewListener {
	int getWidth();
	
	int getHeight();
}
