package edu.garvenex.grp.dao;

import edu.garvenex.grp.exceptions.ExcepcioInformacio;
import edu.garvenex.grp.exceptions.ExcepcioPlanificacio;
import edu.garvenex.grp.mapper.AreaMapper;
import edu.garvenex.grp.model.Area;

import java.util.List;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.stereotype.Repository;

/**
 * Implementació DAO de l'entitat Àrea
 */
@Repository
public class DaoArea extends JdbcDaoSupport {

	private static final Logger LOGGER = LogManager.getLogger(DaoArea.class.getName());

	/**
	 * JdbcDaoSupport builds its JdbcTemplate from this DataSource. Without it, getJdbcTemplate()
	 * returns null and every query here fails.
	 */
	@Autowired
	public DaoArea(DataSource dataSource) {
		// Inicialització del DataSource
		setDataSource(dataSource);
	}

	/**
	 * Mètode per obtenir el llistat d'àrees disponibles
	 * 
	 * @return List<Area>
	 * @throws ExcepcioPlanificacio
	 */
	public List<Area> obtenirAreesDisponibles() throws ExcepcioPlanificacio {
		// Declaracions i inicialisacions
		List<Area> llistatAreesDisponibles;
		try {
			StringBuffer query = new StringBuffer();
			query.append("select a.idArea, a.codiArea, a.extensio,");
			query.append(" a.localitzacioLatitud, a.localitzacioLongitud");
			query.append(" from Area a");
			// ifnull keeps NULL idArea values out of the subquery, because a single NULL would
			// make NOT IN unknown for every row and return no areas. An area counts as available
			// only if no Jornada references it, so -1 must never be a real idArea.
			query.append(" where a.idArea not in (select ifnull(j.idArea, -1) from Jornada j)");
			query.append(" order by a.codiArea");
			// BeanPropertyRowMapper és un Mapper automàtic (probablement menys eficient que el manual)
			// però útil per programar de forma ràpida accessos a dades amb mapeig d'entitats amb poca lògica
			llistatAreesDisponibles = getJdbcTemplate().query(query.toString(),
					new BeanPropertyRowMapper<Area>(Area.class));

			return llistatAreesDisponibles;
		} catch (DataAccessException dae) {
			LOGGER.error("obtenirAreesDisponibles: DataAccessException: " + dae.getMessage());
			throw new ExcepcioPlanificacio(dae.getMessage());
		} catch (Exception e) {
			// error inesperat...
			LOGGER.error("obtenirAreesDisponibles: Exception: " + e.getMessage());
			throw new ExcepcioPlanificacio(e.getMessage());
		}
	}

	/**
	 * Mètode per obtenir les dades d'una àrea
	 * 
	 * @param idArea
	 * @return Area
	 * @throws ExcepcioInformacio
	 */
	public Area cercarArea(Integer idArea) throws ExcepcioInformacio {
		// Declaracions i inicialisacions
		Area area = null;
		try {
			StringBuffer query = new StringBuffer();
			query.append("select idArea, codiArea, extensio, localitzacioLatitud, localitzacioLongitud");
			query.append(" from Area");
			query.append(" where idArea = ? ");
			// AreaMapper és un Mapper (RowMapper) de l'entitat Area
			// permet convertir d'una fila recuperada en un resultset a un objecte Area
			AreaMapper mapper = new AreaMapper();
			// queryForObject expects exactly one row. An unknown idArea, or a null one, which
			// matches nothing, raises a DataAccessException that reaches the caller as
			// ExcepcioInformacio.
			area = getJdbcTemplate().queryForObject(query.toString(), new Object[] { idArea }, mapper);
			return area;
		} catch (DataAccessException dae) {
			LOGGER.error("cercarArea: DataAccessException: " + dae.getMessage());
			throw new ExcepcioInformacio(dae.getMessage());
		} catch (Exception e) {
			// Control de l'error
			LOGGER.error("cercarArea: Exception: " + e.getMessage());
			throw new ExcepcioInformacio(e.getMessage());
		}
	}

}
