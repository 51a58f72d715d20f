/*
 * Empty type with no fields or methods, so it holds no data.
 */
package com.lorvafen.videocall.ApiData;

public class ResAllCoinCat {

}
