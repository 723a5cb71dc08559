/*
 * Serializable holder of four Integer ids, idJornada, idVaixell, idMoll and idArea, linking a
 * Vaixell, Moll and Area by id only, not by object reference.
 */
package edu.garvenex.grp.model;

import java.io.Serializable;

public class Jornada implements Serializable{

	private static final long serialVersionUID = 8799656478674714756L;
	
	/**
	 * All fields are wrappers, so an unset id reads as null.
	 */
	private Integer idJornada;
	private Integer idVaixell;
	private Integer idMoll;
	private Integer idArea;
	
	public Integer getIdJornada() {
		return idJornada;
	}
	public void setIdJornada(Integer idJornada) {
		this.idJornada = idJornada;
	}
	public Integer getIdVaixell() {
		return idVaixell;
	}
	public void setIdVaixell(Integer idVaixell) {
		this.idVaixell = idVaixell;
	}
	public Integer getIdMoll() {
		return idMoll;
	}
	public void setIdMoll(Integer idMoll) {
		this.idMoll = idMoll;
	}
	public Integer getIdArea() {
		return idArea;
	}
	public void setIdArea(Integer idArea) {
		this.idArea = idArea;
	}
	
}
