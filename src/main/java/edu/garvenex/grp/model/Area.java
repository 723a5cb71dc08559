/*
 * Serializable bean holding idArea, codiArea, extensio and a latitude/longitude pair; it only
 * stores values, with plain getters and setters and no validation, and AreaMapper fills it from a
 * database row.
 */
package edu.garvenex.grp.model;

import java.io.Serializable;

public class Area implements Serializable{

	private static final long serialVersionUID = 8799656478674714756L;
	
	private Integer idArea;
	private String codiArea;
	private Integer extensio;
	/**
	 * Float wrappers allow null, though AreaMapper sets 0 instead of null for NULL columns.
	 */
	private Float localitzacioLatitud;
	private Float localitzacioLongitud;
	
	public Integer getIdArea() {
		return idArea;
	}
	public void setIdArea(Integer idArea) {
		this.idArea = idArea;
	}
	public String getCodiArea() {
		return codiArea;
	}
	public void setCodiArea(String codiArea) {
		this.codiArea = codiArea;
	}
	public Integer getExtensio() {
		return extensio;
	}
	public void setExtensio(Integer extensio) {
		this.extensio = extensio;
	}
	public Float getLocalitzacioLatitud() {
		return localitzacioLatitud;
	}
	public void setLocalitzacioLatitud(Float localitzacioLatitud) {
		this.localitzacioLatitud = localitzacioLatitud;
	}
	public Float getLocalitzacioLongitud() {
		return localitzacioLongitud;
	}
	public void setLocalitzacioLongitud(Float localitzacioLongitud) {
		this.localitzacioLongitud = localitzacioLongitud;
	}

}
