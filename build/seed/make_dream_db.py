#!/usr/bin/env python3
"""Builds src/main/assets/dreamDB.zip (one entry, dream.db) from src/main/assets/dreamDB.sql.

Run from the repository root: python3 build/seed/make_dream_db.py
"""
import os, sqlite3, tempfile, zipfile

ASSETS = 'src/main/assets'
with tempfile.TemporaryDirectory() as tmp:
    db_path = os.path.join(tmp, 'dream.db')
    connection = sqlite3.connect(db_path)
    connection.executescript(open(os.path.join(ASSETS, 'dreamDB.sql'), encoding='utf-8').read())
    connection.commit()
    connection.close()
    with zipfile.ZipFile(os.path.join(ASSETS, 'dreamDB.zip'), 'w', zipfile.ZIP_DEFLATED) as archive:
        info = zipfile.ZipInfo('dream.db', date_time=(2024, 1, 1, 0, 0, 0))
        info.compress_type = zipfile.ZIP_DEFLATED
        archive.writestr(info, open(db_path, 'rb').read())
