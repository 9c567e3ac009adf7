/*
 * A serializable book record that holds server-supplied fields as strings plus two local state
 * flags. The constructor sets isLoaded and isUpdate to false and AppleProductId to an empty
 * string. Every other string stays null until assigned. Accessors store and return values as
 * given, with no checks or conversion. All fields are public, so callers can also read and write
 * them directly, bypassing the setters.
 */
package com.zalsatia.apps.zalsatia;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding or
 * removing a field stops older serialized instances from being read back.
 */
public class Kitap implements Serializable {

	/**
	 * None of these get a value in the constructor, so each getter returns null until its setter
	 * runs or the field is assigned directly.
	 */
	public String id, deviceid, key, version, kitaplik, ad, sinif, tur, brans, rafsirano,
			kucukresim, resimsize, buyukresim, line1, line2, set, satinalmatarihi, isdemo,
			demokitapid, fiyat, AltKitapSayisi,UstKitapId,IsVitrin,KitapFolder,SayfaSayisi;
	
	/**
	 * isUpdate has no getter or setter and is reached only through the field.
	 */
	public boolean isLoaded, isUpdate;
	
	public String AppleProductId;
	
	
	public Kitap() {
		
		isLoaded = false;
		isUpdate = false;
		// Starts as an empty string rather than null, so getAppleProductId returns null only if
		// null was passed to the setter.
		AppleProductId="";
		
		
	}
	
	

	public String getAppleProductId() {
		return AppleProductId;
	}

	public void setAppleProductId(String appleProductId) {
		AppleProductId = appleProductId;
	}
	
	
	
	public String getSayfaSayisi() {
		return SayfaSayisi;
	}



	public void setSayfaSayisi(String sayfaSayisi) {
		SayfaSayisi = sayfaSayisi;
	}



	public String getId() {
		return id;
	}

	/**
	 * Stores the reference as given. Null or empty ids are accepted without complaint.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getKitaplik() {
		return kitaplik;
	}

	public void setKitaplik(String kitaplik) {
		this.kitaplik = kitaplik;
	}

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public String getSinif() {
		return sinif;
	}

	public void setSinif(String sinif) {
		this.sinif = sinif;
	}

	public String getTur() {
		return tur;
	}

	public void setTur(String tur) {
		this.tur = tur;
	}

	public String getBrans() {
		return brans;
	}

	public void setBrans(String brans) {
		this.brans = brans;
	}

	public String getRafsirano() {
		return rafsirano;
	}

	public void setRafsirano(String rafsirano) {
		this.rafsirano = rafsirano;
	}

	public String getKucukresim() {
		return kucukresim;
	}

	public void setKucukresim(String kucukresim) {
		this.kucukresim = kucukresim;
	}

	public String getResimsize() {
		return resimsize;
	}

	public void setResimsize(String resimsize) {
		this.resimsize = resimsize;
	}

	public String getBuyukresim() {
		return buyukresim;
	}

	public void setBuyukresim(String buyukresim) {
		this.buyukresim = buyukresim;
	}

	public String getLine1() {
		return line1;
	}

	public void setLine1(String line1) {
		this.line1 = line1;
	}

	public String getLine2() {
		return line2;
	}

	public void setLine2(String line2) {
		this.line2 = line2;
	}

	public String getSet() {
		return set;
	}

	public void setSet(String set) {
		this.set = set;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSatinalmatarihi() {
		return satinalmatarihi;
	}

	public void setSatinalmatarihi(String satinalmatarihi) {
		this.satinalmatarihi = satinalmatarihi;
	}

	public String getIsdemo() {
		return isdemo;
	}

	public void setIsdemo(String isdemo) {
		this.isdemo = isdemo;
	}

	public String getDemokitapid() {
		return demokitapid;
	}

	public void setDemokitapid(String demokitapid) {
		this.demokitapid = demokitapid;
	}

	public String getFiyat() {
		return fiyat;
	}

	public void setFiyat(String fiyat) {
		this.fiyat = fiyat;
	}
	

	public String getAltKitapSayisi() {
		return AltKitapSayisi;
	}

	public void setAltKitapSayisi(String altKitapSayisi) {
		AltKitapSayisi = altKitapSayisi;
	}
	
	
	public String getUstKitapId() {
		return UstKitapId;
	}

	public void setUstKitapId(String ustKitapId) {
		UstKitapId = ustKitapId;
	}

	public String getIsVitrin() {
		return IsVitrin;
	}

	public void setIsVitrin(String isVitrin) {
		IsVitrin = isVitrin;
	}
	
	
	public String getKitapFolder() {
		return KitapFolder;
	}

	public void setKitapFolder(String kitapFolder) {
		KitapFolder = kitapFolder;
	}


	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * version has no default, so this returns null until setVersion is called.
	 */
	public String getVersion (){
		
		return version;
	}



	/**
	 * Apart from the constructor and direct field access, the only writer of isLoaded is
	 * setIsLoaded.
	 */
	public boolean getIsLoaded() {
		return isLoaded;
	}



	/**
	 * Overwrites the flag unconditionally. A later call simply replaces the earlier value.
	 */
	public void setIsLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	

}
