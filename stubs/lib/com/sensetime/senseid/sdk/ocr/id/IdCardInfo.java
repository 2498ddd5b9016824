// Stand-in for SenseTime SenseID OCR's IdCardInfo (not served by Maven Central): the fields of a
// scanned card. The stand-in recognises no card, so it never fills one.
package com.sensetime.senseid.sdk.ocr.id;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class IdCardInfo {

    /** Where a card image came from. */
    public enum ImageType {
    }

    private int side;
    private String authority, timeLimit, name, gender, nation, address, number;
    private String birthdayYear, birthdayMonth, birthdayDay;
    private ImageType frontImageType, backImageType;
    private Bitmap frontImage, backImage;
    private Rect nameRect, numberRect, photoRect;

    public int getSide() {
        return side;
    }

    public String getAuthority() {
        return authority;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthdayYear() {
        return birthdayYear;
    }

    public String getBirthdayMonth() {
        return birthdayMonth;
    }

    public String getBirthdayDay() {
        return birthdayDay;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    public ImageType getFrontImageType() {
        return frontImageType;
    }

    public ImageType getBackImageType() {
        return backImageType;
    }

    public Bitmap getFrontImage() {
        return frontImage;
    }

    public Bitmap getBackImage() {
        return backImage;
    }

    public Rect getNameRect() {
        return nameRect;
    }

    public Rect getNumberRect() {
        return numberRect;
    }

    public Rect getPhotoRect() {
        return photoRect;
    }
}
