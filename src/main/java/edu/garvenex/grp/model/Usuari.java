/*
 * Serializable data holder for an application account: a login and password, a contact e-mail and
 * a state code. It also holds audit pairs that record who created, modified and deactivated the
 * account, and when. Every field is a plain getter and setter pair with no checks, so nothing here
 * stops an inconsistent mix such as a deactivation date with no deactivating user.
 */
package edu.garvenex.grp.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Usuari de l'aplicació. docIdentificatiu i nomComplet són de l'empleat i només els omple el llistat d'usuaris.
 */
public class Usuari implements Serializable{

	private static final long serialVersionUID = 8799656478674714756L;
	
	private Integer idUsuari;
	private String tipusUsuari;
	private String login;
	/**
	 * Holds whatever string it is given: the class does not tell a typed password from the encoded
	 * form kept in the database.
	 */
	private String contrasenya;
	private String eMail;
	/**
	 * The tests use a single-letter code here: A for active and B for deactivated. Login refuses
	 * an account in state B.
	 */
	private String estatEnSistema;
	/**
	 * Each of the three audit stages pairs the acting user's login, kept as a String rather than
	 * an id, with a Date. The consultation page prints each pair as the date followed by that
	 * login.
	 */
	private String usuariAlta;
	private Date dataAlta;
	private String usuariModificacio;
	private Date dataModificacio;
	private String usuariBaixa;
	private Date dataBaixa;
	private String docIdentificatiu;
	private String nomComplet;
	
	public Integer getIdUsuari() {
		return idUsuari;
	}
	public void setIdUsuari(Integer idUsuari) {
		this.idUsuari = idUsuari;
	}
	public String getTipusUsuari() {
		return tipusUsuari;
	}
	public void setTipusUsuari(String tipusUsuari) {
		this.tipusUsuari = tipusUsuari;
	}
	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public String getContrasenya() {
		return contrasenya;
	}
	public void setContrasenya(String contrasenya) {
		this.contrasenya = contrasenya;
	}
	/**
	 * The lowercase e after get and set makes the bean property name come out as eMail, which is
	 * the request parameter name the forms bind. Renaming these to getEMail would turn the
	 * property into EMail.
	 */
	public String geteMail() {
		return eMail;
	}
	public void seteMail(String eMail) {
		this.eMail = eMail;
	}
	public String getEstatEnSistema() {
		return estatEnSistema;
	}
	public void setEstatEnSistema(String estatEnSistema) {
		this.estatEnSistema = estatEnSistema;
	}
	public String getUsuariAlta() {
		return usuariAlta;
	}
	public void setUsuariAlta(String usuariAlta) {
		this.usuariAlta = usuariAlta;
	}
	public Date getDataAlta() {
		return dataAlta;
	}
	public void setDataAlta(Date dataAlta) {
		this.dataAlta = dataAlta;
	}
	public String getUsuariModificacio() {
		return usuariModificacio;
	}
	public void setUsuariModificacio(String usuariModificacio) {
		this.usuariModificacio = usuariModificacio;
	}
	public Date getDataModificacio() {
		return dataModificacio;
	}
	public void setDataModificacio(Date dataModificacio) {
		this.dataModificacio = dataModificacio;
	}
	public String getUsuariBaixa() {
		return usuariBaixa;
	}
	public void setUsuariBaixa(String usuariBaixa) {
		this.usuariBaixa = usuariBaixa;
	}
	public Date getDataBaixa() {
		return dataBaixa;
	}
	public void setDataBaixa(Date dataBaixa) {
		this.dataBaixa = dataBaixa;
	}
	public String getDocIdentificatiu() {
		return docIdentificatiu;
	}
	public void setDocIdentificatiu(String docIdentificatiu) {
		this.docIdentificatiu = docIdentificatiu;
	}
	public String getNomComplet() {
		return nomComplet;
	}
	public void setNomComplet(String nomComplet) {
		this.nomComplet = nomComplet;
	}

}
