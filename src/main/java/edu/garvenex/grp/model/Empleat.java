/*
 * Serializable data holder for one employee record: an integer id, a type, an identity document, a
 * given name and two surnames, a phone, an address, a city and a country. Each field is read and
 * written through a plain getter and setter pair with no checks or defaults, so any field left
 * unset stays null.
 */
package edu.garvenex.grp.model;

import java.io.Serializable;

/**
 * Empleat de la companyia. Tripulant n'hereta els camps.
 */
public class Empleat implements Serializable{

	/**
	 * Fixes the version of the serialized form, so the serialization identity does not depend on
	 * the field layout.
	 */
	private static final long serialVersionUID = 8799656478674714756L;
	
	private Integer idEmpleat;
	/**
	 * Free text: the class does not limit it to any set of values.
	 */
	private String tipusEmpleat;
	private String docIdentificatiu;
	private String nom;
	private String cognom1;
	private String cognom2;
	private String telefon;
	private String adreca;
	private String ciutat;
	private String pais;
	
	public Integer getIdEmpleat() {
		return idEmpleat;
	}
	public void setIdEmpleat(Integer idEmpleat) {
		this.idEmpleat = idEmpleat;
	}
	public String getTipusEmpleat() {
		return tipusEmpleat;
	}
	public void setTipusEmpleat(String tipusEmpleat) {
		this.tipusEmpleat = tipusEmpleat;
	}
	public String getDocIdentificatiu() {
		return docIdentificatiu;
	}
	public void setDocIdentificatiu(String docIdentificatiu) {
		this.docIdentificatiu = docIdentificatiu;
	}
	public String getNom() {
		return nom;
	}
	public void setNom(String nom) {
		this.nom = nom;
	}
	public String getCognom1() {
		return cognom1;
	}
	public void setCognom1(String cognom1) {
		this.cognom1 = cognom1;
	}
	public String getCognom2() {
		return cognom2;
	}
	public void setCognom2(String cognom2) {
		this.cognom2 = cognom2;
	}
	public String getTelefon() {
		return telefon;
	}
	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}
	public String getAdreca() {
		return adreca;
	}
	public void setAdreca(String adreca) {
		this.adreca = adreca;
	}
	public String getCiutat() {
		return ciutat;
	}
	public void setCiutat(String ciutat) {
		this.ciutat = ciutat;
	}
	public String getPais() {
		return pais;
	}
	public void setPais(String pais) {
		this.pais = pais;
	}

}
