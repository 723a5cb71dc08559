/*
 * Reads ship data from the Vaixell table, joined through Jornada to the Area and Moll each ship is
 * assigned to, using the JdbcTemplate built from the injected DataSource. The lookup by name, the
 * existence check and the full listing wrap failures in ExcepcioPlanificacio. The lookup by
 * idVaixell wraps them in ExcepcioInformacio, so callers catch a different type depending on the
 * overload. Ships with no Jornada row still appear, because every join is a left outer join.
 */
package edu.garvenex.grp.dao;

import edu.garvenex.grp.exceptions.ExcepcioInformacio;
import edu.garvenex.grp.exceptions.ExcepcioPlanificacio;
import edu.garvenex.grp.mapper.VaixellMapper;
import edu.garvenex.grp.model.Vaixell;

import java.util.List;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.stereotype.Repository;

@Repository
public class DaoVaixell extends JdbcDaoSupport {

	private static final Logger LOGGER = LogManager.getLogger(DaoVaixell.class.getName());

	@Autowired
	public DaoVaixell(DataSource dataSource) {
		// Must run before any query, since getJdbcTemplate() returns the template built from this
		// DataSource.
		setDataSource(dataSource);
	}

	public Boolean vaixellExisteix(String nomVaixell) throws ExcepcioPlanificacio {
		try {
			StringBuffer query = new StringBuffer();
			query.append("select count(*) from Vaixell where nomVaixell = ? ");
			int countVaixell = getJdbcTemplate().queryForObject(query.toString(), new Object[] { nomVaixell },
					Integer.class);

			// Only a count of exactly one is true; 0, or 2 ships sharing a name, both give false.
			if (countVaixell != 1) {
				return false;
			} else {
				return true;
			}

		} catch (DataAccessException dae) {
			LOGGER.error("vaixellExisteix: DataAccessException: " + dae.getMessage());
			throw new ExcepcioPlanificacio(dae.getMessage());
		} catch (Exception e) {
			LOGGER.error("vaixellExisteix: Exception: " + e.getMessage());
			throw new ExcepcioPlanificacio(e.getMessage());
		}
	}

	public List<Vaixell> obtenirLlistatVaixells() throws ExcepcioPlanificacio {
		List<Vaixell> llistatVaixell;
		try {
			StringBuffer query = new StringBuffer();
			query.append("select v.idVaixell, v.nomVaixell, v.tipusVaixell, v.eslora,");
			query.append(" a.codiArea as areaAssignada, m.codiMoll as mollAssignat,");
			// The correlated subquery turns this ship's Tripulant count into the string 'true' or
			// 'false': 3 crew rows give 'true', none give 'false'.
			query.append(" (select if(count(*)>0,'true','false') from Tripulant t where v.idVaixell = t.idVaixell) as tripAssignada");
			// A ship with no Jornada gets null areaAssignada and mollAssignat; a ship with several
			// Jornada rows appears once per row.
			query.append(" from Vaixell v left outer join Jornada j on v.idVaixell = j.idVaixell");
			query.append(" left outer join Area a on j.idArea = a.idArea");
			query.append(" left outer join Moll m on j.idMoll = m.idMoll");
			query.append(" order by v.idVaixell");

			// BeanPropertyRowMapper matches the aliased column names to Vaixell properties.
			llistatVaixell = getJdbcTemplate().query(query.toString(), new BeanPropertyRowMapper<Vaixell>(Vaixell.class)); // Usant mapper BeanPropertyRowMapper

			return llistatVaixell;
		} catch (DataAccessException dae) {
			LOGGER.error("obtenirLlistatVaixells: DataAccessException: " + dae.getMessage());
			throw new ExcepcioPlanificacio(dae.getMessage());
		} catch (Exception e) {
			LOGGER.error("obtenirLlistatVaixells: Exception: " + e.getMessage());
			throw new ExcepcioPlanificacio(e.getMessage());
		}
	}
	
	public Vaixell cercarVaixell(String nomVaixell) throws ExcepcioPlanificacio {
		Vaixell vaixell = null;
		try {
			StringBuffer query = new StringBuffer();
			query.append("select v.idVaixell, v.nomVaixell, v.tipusVaixell, v.eslora,");
			// ifnull turns a missing area or moll id into -1. A ship without a Jornada therefore
			// comes back with idAreaAssignada and idMollAssignat of -1, while the two codes stay
			// null.
			query.append(" a.codiArea as areaAssignada, ifnull(a.idArea, -1) as idAreaAssignada,");
			query.append(" m.codiMoll as mollAssignat, ifnull(m.idMoll, -1) as idMollAssignat");
			query.append(" from Vaixell v left outer join Jornada j on v.idVaixell = j.idVaixell");
			query.append(" left outer join Area a on j.idArea = a.idArea");
			query.append(" left outer join Moll m on j.idMoll = m.idMoll");
			query.append(" where v.nomVaixell = ? ");

			VaixellMapper mapper = new VaixellMapper();
			// queryForObject needs exactly one row. An unknown name, or a ship joined to more than
			// one Jornada, raises a DataAccessException that becomes ExcepcioPlanificacio.
			vaixell = getJdbcTemplate().queryForObject(query.toString(), new Object[] { nomVaixell }, mapper);
			
			return vaixell;
		} catch (DataAccessException dae) {
			LOGGER.error("cercarVaixell: DataAccessException: " + dae.getMessage());
			throw new ExcepcioPlanificacio(dae.getMessage());
		} catch (Exception e) {
			LOGGER.error("cercarVaixell: Exception: " + e.getMessage());
			throw new ExcepcioPlanificacio(e.getMessage());
		}
	}
	
	public Vaixell cercarVaixell(Integer idVaixell) throws ExcepcioInformacio {
		Vaixell vaixell = null;
		try {
			StringBuffer query = new StringBuffer();
			query.append("select v.idVaixell, v.nomVaixell, v.tipusVaixell, v.eslora,");
			query.append(" a.codiArea as areaAssignada, ifnull(a.idArea, -1) as idAreaAssignada,");
			query.append(" m.codiMoll as mollAssignat, ifnull(m.idMoll, -1) as idMollAssignat");
			query.append(" from Vaixell v left outer join Jornada j on v.idVaixell = j.idVaixell");
			query.append(" left outer join Area a on j.idArea = a.idArea");
			query.append(" left outer join Moll m on j.idMoll = m.idMoll");
			query.append(" where v.idVaixell = ? ");

			VaixellMapper mapper = new VaixellMapper();
			// Same one-row rule as the lookup by name, but failures surface as ExcepcioInformacio.
			vaixell = getJdbcTemplate().queryForObject(query.toString(), new Object[] { idVaixell }, mapper);
			
			return vaixell;
		} catch (DataAccessException dae) {
			LOGGER.error("cercarVaixell: DataAccessException: " + dae.getMessage());
			throw new ExcepcioInformacio(dae.getMessage());
		} catch (Exception e) {
			LOGGER.error("cercarVaixell: Exception: " + e.getMessage());
			throw new ExcepcioInformacio(e.getMessage());
		}
	}

}
