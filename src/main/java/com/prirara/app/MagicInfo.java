/*
 * Holds one trick's values for the lists and pages, with an int id and everything else as text.
 * Each setter only stores its argument and each getter only returns it, so nothing is checked or
 * converted on the way in or out.
 */
package com.prirara.app;

/**
 * One row of the Tricks table as the lists and the product page carry it.
 */
public class MagicInfo {

	private int id;
	private String title, image, skill, shortDesc, longDesc;
	/**
	 * isPaid and isInstalled are kept as text rather than as booleans or ints, so any test of them
	 * is a string comparison.
	 */
	private String isPaid, isInstalled, price, size, badgeImg, product_id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public void setLongDesc(String longDesc) {
		this.longDesc = longDesc;
	}

	public void setIsPaid(String isPaid) {
		this.isPaid = isPaid;
	}

	public String getIsInstalled() {
		return isInstalled;
	}

	public void setIsInstalled(String isInstalled) {
		this.isInstalled = isInstalled;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getBadgeImg() {
		return badgeImg;
	}

	public void setBadgeImg(String badgeImg) {
		this.badgeImg = badgeImg;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
}
